package com.ixsara.route.internal.filter;

/**
 * Decides which query parameters are kept as strings when a route uri is turned into extras.
 */
public interface QueryParamFilter {

    /**
     * @return true to keep the value as a string extra
     */
    boolean filter(String key, String value);
}
