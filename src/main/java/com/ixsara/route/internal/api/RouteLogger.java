package com.ixsara.route.internal.api;

/**
 * Log output of the router.
 */
public interface RouteLogger {

    void debug(String tag, String message);

    void info(String tag, String message);
}
