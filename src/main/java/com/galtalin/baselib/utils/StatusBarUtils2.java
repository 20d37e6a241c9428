/*
 * Reads the status bar height in pixels from the platform's own status_bar_height dimen resource.
 */
package com.galtalin.baselib.utils;

import android.content.Context;

public class StatusBarUtils2 {

    /**
     * 获取状态栏高度, 0 when the system gives none.
     */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier yields 0 when the resource does not exist.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
