package jiguang.chat.utils.keyboard.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

/**
 * A layout that watches the soft keyboard: when it comes up, OnSoftPop and (if its height changed)
 * onSoftKeyboardHeightChanged are called with its height; when it goes, OnSoftClose.
 */
public abstract class AutoHeightLayout extends LinearLayout {
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = this::checkKeyboard;
    private int keyboardHeight;
    private boolean keyboardShown;

    public AutoHeightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public abstract void onSoftKeyboardHeightChanged(int height);

    public void OnSoftPop(int height) {
        keyboardShown = true;
    }

    public void OnSoftClose() {
        keyboardShown = false;
    }

    private void checkKeyboard() {
        Rect visible = new Rect();
        getRootView().getWindowVisibleDisplayFrame(visible);
        int screenHeight = getRootView().getHeight();
        int covered = screenHeight - visible.bottom;
        // Less than a quarter of the screen covered is taken as system bars, not the keyboard.
        if (covered > screenHeight / 4) {
            if (covered != keyboardHeight) {
                keyboardHeight = covered;
                onSoftKeyboardHeightChanged(covered);
            }
            if (!keyboardShown) {
                OnSoftPop(covered);
            }
        } else if (keyboardShown) {
            OnSoftClose();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDetachedFromWindow();
    }
}
