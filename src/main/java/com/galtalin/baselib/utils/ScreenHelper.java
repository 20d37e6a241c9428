/*
 * A process-wide singleton that caches the display metrics of the first context it receives. It
 * also offers a static factory for LayoutParams sized from a base unit. createLayoutParams needs
 * no instance. Width is unit times widthRatio, height is that width times heightRatio, and both
 * are truncated to int before being wrapped in the LayoutParams subtype chosen by type.
 */
package com.galtalin.baselib.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 屏幕辅助工具类
 */
public class ScreenHelper {

    private static ScreenHelper instance;
    private Context context;

    /**
     * 密度  0.75 - ldpi,1.0 - mdpi,1.5 - hdpi,2.0 - xhdpi,3.0 - xxhdpi
     */
    private static DisplayMetrics displayMetrics;

    private ScreenHelper(Context context) {
        this.context = context.getApplicationContext();
        // displayMetrics is static and set only once, from the first context.
        if (displayMetrics == null) {
            displayMetrics = context.getResources().getDisplayMetrics();
        }
    }

    public static ScreenHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenHelper(context);
        }
        return instance;
    }

    /**
     * 设置控件的参数 设置为相对父控件的比例
     *
     * @param type          需返回的具体LayoutParams类型;0-LinearLayout.LayoutParams,1-RelativeLayout.LayoutParams ...
     * @param heightRatio   需设置的控件高相对控件宽的比例
     * @param widthRatio    需设置的控件宽相对unit的比例
     * @param unit          单位参考长短的dimen 的值
     * @return 相应的控件的params
     */
    public static ViewGroup.LayoutParams createLayoutParams(Context context, int type, float heightRatio, float widthRatio, int unit) {
        // Example: unit 300, widthRatio 0.5 and heightRatio 0.75 give 150 wide and 112.5 high,
        // which truncates to 112.
        float px = unit * widthRatio;
        float py = px * heightRatio;

        ViewGroup.LayoutParams params = null;
        // Type 0 gives LinearLayout, 1 RelativeLayout, 2 plain ViewGroup and 3 FrameLayout params;
        // any other value returns null.
        switch (type) {
            case 0:
                params = new LinearLayout.LayoutParams((int) px, (int) py);
                break;
            case 1:
                params = new RelativeLayout.LayoutParams((int) px, (int) py);
                break;
            case 2:
                params = new ViewGroup.LayoutParams((int) px, (int) py);
                break;
            case 3:
                params = new FrameLayout.LayoutParams((int) px, (int) py);
                break;
        }
        return params;
    }
}
