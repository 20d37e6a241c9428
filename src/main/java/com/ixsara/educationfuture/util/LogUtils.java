/*
 * Thin wrappers over android.util.Log at four levels, plus log, which writes at info level just as
 * info does. Each tag passes through tagOf first.
 */
package com.ixsara.educationfuture.util;

import android.text.TextUtils;
import android.util.Log;

/**
 * Log output; an empty tag is replaced by "educationfuture".
 */
public class LogUtils {

    private static final String DEFAULT_TAG = "educationfuture";

    public static void log(String tag, String message) {
        Log.i(tagOf(tag), message);
    }

    public static void debug(String tag, String message) {
        Log.d(tagOf(tag), message);
    }

    public static void info(String tag, String message) {
        Log.i(tagOf(tag), message);
    }

    public static void warn(String tag, String message) {
        Log.w(tagOf(tag), message);
    }

    public static void error(String tag, String message) {
        Log.e(tagOf(tag), message);
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both fall back to DEFAULT_TAG.
     */
    private static String tagOf(String tag) {
        return TextUtils.isEmpty(tag) ? DEFAULT_TAG : tag;
    }
}
