package com.ixsara.route.internal.api;

/**
 * Passed along with a navigation. The router takes it as a parameter only; it is never called
 * back.
 */
public interface NavigationCallback {
}
