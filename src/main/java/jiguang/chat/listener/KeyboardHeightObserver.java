/*
 * Detects the soft keyboard opening or closing by watching the visible height of an Activity's
 * window. The constructor hooks a global layout listener onto the decor view; on each layout pass
 * it measures the visible display frame and compares its height with lastHeight. observe is the
 * entry point: it builds an observer and only then attaches the listener, and the null checks
 * cover any layout pass before that.
 */
package jiguang.chat.listener;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardHeightObserver {

    public interface KeyboardStateListener {
        void onKeyboardOpened(int keyboardHeightInPx);
        void onKeyboardClosed(int keyboardHeightInPx);
    }

    private View decorView;
    private KeyboardStateListener listener;
    /**
     * Visible height at the last reported change; zero means no measurement yet, so the first
     * layout only records the baseline.
     */
    int lastHeight;

    public KeyboardHeightObserver(Activity activity) {
        this.decorView = activity.getWindow().getDecorView();
        this.decorView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect rect = new Rect();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
                            decorView.getWindowVisibleDisplayFrame(rect);
                        }
                        int windowHeight = rect.height();
                        System.out.println(windowHeight + "");
                        if (0 == lastHeight) {
                            lastHeight = windowHeight;
                            return;
                        }

                        // Equal heights mean nothing moved. Example for the checks below:
                        // lastHeight 1800 and a new height of 1000 reports opened with 800 and
                        // sets lastHeight to 1000; a later 1800 reports closed with 800. A change
                        // of 200 or less reports nothing and leaves lastHeight as it was.
                        if (lastHeight == windowHeight) {
                            return;
                        }

                        // a change of more than 200px in the visible height counts as the keyboard showing or hiding
                        if (lastHeight - windowHeight > 200) {
                            if (listener != null) {
                                listener.onKeyboardOpened(lastHeight - windowHeight);
                            }
                            lastHeight = windowHeight;
                            return;
                        }

                        if (windowHeight - lastHeight > 200) {
                            if (listener != null) {
                                listener.onKeyboardClosed(windowHeight - lastHeight);
                            }
                            lastHeight = windowHeight;
                            return;
                        }
                    }
                });
    }

    private void setListener(KeyboardStateListener listener) {
        this.listener = listener;
    }

    public static void observe(Activity activity, KeyboardStateListener listener) {
        new KeyboardHeightObserver(activity).setListener(listener);
    }
}
