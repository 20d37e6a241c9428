// Stand-in for CameraView's Logger (com.cjt2325.cameralibrary.util, not served): debug lines.
package com.cjt2325.cameralibrary.util;

import android.util.Log;

public class Logger {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
