/*
 * Passes every request on, but it runs the continuation on the shared RouteExecutor pool, so
 * routing goes on off the caller's thread.
 */
package com.ixsara.route.internal;

import android.content.Context;

import com.ixsara.route.internal.api.InterceptorCallback;
import com.ixsara.route.internal.api.RouteInterceptor;

public class AsyncRouteInterceptor implements RouteInterceptor {
    @Override
    public void intercept(final Request request, Context context, final InterceptorCallback callback) {
       RouteExecutor.getInstance().execute(new Runnable() {
           @Override
           public void run() {
               callback.onContinue(request);
           }
       });
    }
}
