/*
 * Makes the status bar transparent and switches its icons and text between dark and light,
 * choosing a method by OS version and ROM. setStatusBarDarkMode picks the route. API 23 and above
 * uses the platform light-status-bar bit. Older KitKat-or-later devices that RomChecker reports as
 * MIUI or Flyme use vendor flags reached by reflection. setStatusBarDarkModeByType dispatches on
 * the ViewType constant, and each vendor method reports failure as false instead of throwing.
 */
package com.galtalin.baselib.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.IntDef;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * @function 设置沉浸式状态栏 不同机型显示不同状态栏,修改时请测试看是否正确
 */
public class StatusBarUtils {

    /**
     * Source retention means ViewType only lets lint check that a type argument is one of the
     * three constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ANDROID_M_VIEW, MIUI_VIEW, FLYME_VIEW})
    @interface ViewType {}
    /**
     * These values matter only as switch labels; ANDROID_M_VIEW has no case of its own and lands
     * in the default, native branch.
     */
    private static final int ANDROID_M_VIEW = 3;
    private static final int MIUI_VIEW = 0;
    private static final int FLYME_VIEW = 1;

    /**
     * 设置透明的状态栏
     */
    public static void setTransparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        // From Lollipop the app draws the status bar background itself so it can be made
        // transparent, and the layout flags let content extend under it. KitKat only offers the
        // translucent-status flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                window.getDecorView().setSystemUiVisibility(flags);
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /***
     *
     * @param activity
     * @param darkMode 状态栏字体是否为黑色
     * @return 结果
     */
    public static boolean setStatusBarDarkMode(final Activity activity, boolean darkMode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The result of setStatusBarDarkModeByType is ignored here, so true means a route
                // was chosen, not that the change took effect.
                setStatusBarDarkModeByType(activity, ANDROID_M_VIEW, darkMode);
            } else if (RomChecker.isMiui()) {
                setStatusBarDarkModeByType(activity, MIUI_VIEW, darkMode);
            } else if (RomChecker.isFlyme()) {
                setStatusBarDarkModeByType(activity, FLYME_VIEW, darkMode);
            } else {
                // False on pre-Marshmallow ROMs that are neither MIUI nor Flyme, and on anything
                // below KitKat.
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * 按机型设置状态栏字体颜色
     *
     * @param activity
     * @param type
     */
    public static boolean setStatusBarDarkModeByType(final Activity activity, @ViewType int type, boolean darkMode) {
        switch (type) {
            case MIUI_VIEW:
                return setMiuiDarkStatusBar(activity, darkMode);
            case FLYME_VIEW:
                return setMeizuDarkStatusBar(activity, darkMode);
            default:
                return setNativeDarkStatusBar(activity, darkMode);
        }
    }

    /**
     * 原生api实现修改statusbar的颜色
     *
     * @param darkMode
     */
    public static boolean setNativeDarkStatusBar(Activity activity, boolean darkMode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            if (decor != null) {
                int ui = decor.getSystemUiVisibility();
                // Dark mode sets the light-status-bar bit so the system draws dark icons. Clearing
                // that bit with its complement keeps every other visibility bit intact.
                if (darkMode) {
                    ui |= 0x2000;//SYSTEM_UI_FLAG_LIGHT_STATUS_BAR == 0x2000 讲状态栏图标和字体设置成灰色的状态
                } else {
                    ui &= ~0x2000;
                }
                // Skips the write when the bit is already in the wanted state.
                if (decor.getSystemUiVisibility() != ui) {
                    decor.setSystemUiVisibility(ui);
                }
                // Returns true whenever a decor view exists on API 23 or above, even if nothing
                // changed.
                return true;
            }
        }
        return false;
    }

    /**
     * 根据MeiZu 判断
     * @return
     */
    public static boolean setMeizuDarkStatusBar(Activity activity, boolean darkMode) {
        try {
            Window window = activity.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // The Flyme flag constant and the meizuFlags field exist only on that ROM. If either
            // is missing, getDeclaredField throws and the method returns false.
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");

            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);

            // getInt(null) reads the static constant. The bit is then set or cleared in the
            // meizuFlags of the current attributes, and setAttributes applies the result.
            int value = darkFlag.getInt(null);
            int flag = meizuFlags.getInt(params);
            if (darkMode) {
                flag |= value;
            } else {
                flag &= ~value;
            }
            meizuFlags.setInt(params, flag);
            window.setAttributes(params);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     *
     * @param activity
     * @param darkMode 是否深色模式
     * @return
     */
    public static boolean setMiuiDarkStatusBar(Activity activity, boolean darkMode) {
        try {
            Window window = activity.getWindow();
            Class<?> clazz = activity.getWindow().getClass();
            // The dark-mode constant comes from MIUI's own LayoutParams class, found by name; a
            // missing class or field throws and yields false.
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            // setExtraFlags takes a value and a mask. Passing the flag as both sets the bit, and
            // passing 0 with the flag as mask clears it. The method is looked up on the window's
            // concrete class, so it is found only if that class declares it.
            Method extraFlagField = clazz.getDeclaredMethod("setExtraFlags", int.class, int.class);
            extraFlagField.setAccessible(true);
            if (darkMode) {
                extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
            } else {
                extraFlagField.invoke(window, 0, darkModeFlag);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
