package com.ixsara.route.internal.filter;

/**
 * Keeps as strings the numbers that would change when read as an int: a leading zero or a plus
 * sign, e.g. "007" or "+86". Other numbers may become int extras.
 */
public class DefaultQueryParamFilter implements QueryParamFilter {

    @Override
    public boolean filter(String key, String value) {
        return value != null && value.length() > 1 && (value.startsWith("0") || value.startsWith("+"));
    }
}
