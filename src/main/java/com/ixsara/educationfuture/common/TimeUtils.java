package com.ixsara.educationfuture.common;

/**
 * Time values sent with list requests.
 */
public class TimeUtils {

    /**
     * The current time in milliseconds since 1970.
     */
    public static long getTimestamp() {
        return System.currentTimeMillis();
    }
}
