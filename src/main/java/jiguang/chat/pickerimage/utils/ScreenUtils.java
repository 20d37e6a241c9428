/*
 * Reads the screen width from the system display metrics and the status bar height from the
 * platform's "status_bar_height" dimension resource.
 */
package jiguang.chat.pickerimage.utils;

import android.app.Activity;
import android.content.res.Resources;

/**
 * The screen's size, for sizing dialogs and panels.
 */
public class ScreenUtils {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        // getIdentifier returns 0 when that resource doesn't exist, and the height is then 0.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
