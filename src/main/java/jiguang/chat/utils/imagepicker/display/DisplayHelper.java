/*
 * Static helpers for screen sizes and storage state: status bar height, grid column width, whether
 * external storage is mounted, and the default display's metrics.
 */
package jiguang.chat.utils.imagepicker.display;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;

import java.lang.reflect.Field;

public class DisplayHelper {

    /**
     * 获取statusbar高度
     *
     * @param context
     * @return statusbar高度(单位:像素)
     */
    public static int getStatusBarHeight(Context context) {
        // Stays -1 when the reflective lookup below fails, so callers should treat a negative
        // value as unknown.
        int result = -1;
        try {
            // Reads the status_bar_height resource id from the platform's internal dimen class by
            // reflection, then resolves it to pixels through the context's resources.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            result = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取每一格的宽度
     *
     * @param activity
     * @return 返回的是像素
     */
    public static int getColumnWidth(Activity activity) {
        int device = activity.getResources().getDisplayMetrics().widthPixels;
        int density = activity.getResources().getDisplayMetrics().densityDpi;

        // The column count is screen pixels divided by dpi, with a floor of three. For example,
        // 1080 px at 480 dpi gives 2, which is raised to 3; with density 3.0 the two 6 px gaps
        // leave (1080 - 12) / 3 = 356 px per column.
        int count = device / density;
        if (count < 3) {
            count = 3;
        }
        int width = device - (int) (2.0f * activity.getResources().getDisplayMetrics().density) * (count - 1);
        return width / count;
    }

    public static boolean isSdCardAvailable() {
        // 通过Envirment类的getExternalStorageState()方法判断SD卡是否可以使用
        boolean flag = false;
        String SDState = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts; a read-only mount or any other state returns false.
        if (SDState.equals(Environment.MEDIA_MOUNTED)) {
            flag = true;
        }
        return flag;
    }

    public static DisplayMetrics getDisplayMetrics2(Activity context) {
        DisplayMetrics mDisplayMetrics2 = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics2);
        return mDisplayMetrics2;
    }

}
