package jiguang.chat.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts shown with the caller's context; the context-free forms come from the base library's
 * ToastUtils.
 */
public class ToastUtils extends com.galtalin.baselib.views.ToastUtils {
    private static Toast toast;

    public static void show(Context context, String message) {
        showToast(context, message);
    }

    /**
     * Replaces the toast on screen, so quick repeats do not queue up.
     */
    public static void showToast(Context context, String message) {
        dismiss();
        toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void dismiss() {
        if (toast != null) {
            toast.cancel();
        }
    }
}
