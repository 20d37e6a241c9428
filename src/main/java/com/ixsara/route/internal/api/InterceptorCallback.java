package com.ixsara.route.internal.api;

import com.ixsara.route.internal.Request;

/**
 * Given to a RouteInterceptor; the interceptor calls onContinue when the navigation may go on.
 */
public interface InterceptorCallback {

    void onContinue(Request request);
}
