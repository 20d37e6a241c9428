/*
 * Writes route logs to Logcat at debug or info level, only while enabled is true, and it starts as
 * false.
 */
package com.ixsara.route.log;

import android.text.TextUtils;
import android.util.Log;

import com.ixsara.route.internal.api.RouteLogger;

public class LogcatLogger implements RouteLogger {

    private boolean enabled = false;
    private String tag = "Route";

    public LogcatLogger() {

    }

    public LogcatLogger(String tag) {
        this.tag = tag;
    }

    @Override
    public void debug(String classTag, String message) {
        if (enabled) {
            // A null or empty classTag falls back to the instance tag; for example, debug("", m)
            // logs under "Route".
            Log.d(TextUtils.isEmpty(classTag) ? this.tag : classTag, message);
        }
    }

    @Override
    public void info(String classTag, String message) {
        if (enabled) {
            Log.i(TextUtils.isEmpty(classTag) ? this.tag : classTag, message);
        }
    }
}
