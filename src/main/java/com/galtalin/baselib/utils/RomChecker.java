package com.galtalin.baselib.utils;

import android.os.Build;

/**
 * Tells the vendor ROMs whose status bars take their own dark-mode calls.
 */
public class RomChecker {

    public static boolean isMiui() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isFlyme() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }
}
