package jiguang.chat.utils;

import android.content.Context;

/**
 * ToastUtils under the name some screens use; showMessage is its showToast.
 */
public class ToastHelper extends ToastUtils {

    public static void showMessage(Context context, String message) {
        showToast(context, message);
    }
}
