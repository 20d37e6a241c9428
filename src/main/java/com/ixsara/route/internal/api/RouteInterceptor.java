package com.ixsara.route.internal.api;

import android.content.Context;

import com.ixsara.route.internal.Request;

/**
 * Runs before every navigation. It lets the request through by calling callback.onContinue.
 */
public interface RouteInterceptor {

    void intercept(Request request, Context context, InterceptorCallback callback);
}
