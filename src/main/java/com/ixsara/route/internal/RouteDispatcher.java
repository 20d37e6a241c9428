/*
 * Holds the application context and turns route URLs into Requests. route first passes each
 * request to its interceptor, then realStart builds an implicit ACTION_VIEW intent, resolves it to
 * one activity and starts that activity on the main thread. init must run before getInstance.
 * route returns null on every path, so callers cannot get a result back from it.
 */
package com.ixsara.route.internal;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.ixsara.route.internal.api.InterceptorCallback;
import com.ixsara.route.internal.api.NavigationCallback;
import com.ixsara.route.internal.api.RouteLogger;
import com.ixsara.route.log.LogcatLogger;

public class RouteDispatcher {

    private volatile static RouteDispatcher instance = null;
    private volatile static boolean initialized = false;
    /**
     * The context used to resolve and start activities when the caller passes a null context.
     */
    private static Context appContext = null;
    /**
     * Package-wide logger, also used by Request when it logs query parameters.
     */
    static RouteLogger logger = new LogcatLogger("Route");

    private RouteDispatcher() {

    }


    /**
     * Init, it must be call before used router.
     * @param application application
     * @return Initialize.
     */
    public synchronized static boolean init(Application application) {
        // A later call replaces the stored context; the method always reports success.
        appContext = application;

        RouteDispatcher.logger.info("Route", "ARouter init success!");
        initialized = true;
        return true;
    }

    /**
     * Get instance of router. A
     * All feature U use, will be starts here.
     */
    public static RouteDispatcher getInstance() {
        if (!initialized) {
            throw new RuntimeException("Use after init()!");
        }

        // Double-checked locking: the volatile field plus the second null check inside the lock
        // ensure only one instance is created.
        if (null == instance) {
            synchronized (RouteDispatcher.class) {
                if (null == instance) {
                    instance = new RouteDispatcher();
                }
            }
        }

        return instance;
    }


    /**
     * URL = "route://host/path"
     * @param url
     * @return
     */
    public Request createRequest(String url) {
        // A null or empty URL is rejected here, before Uri.parse.
        if (TextUtils.isEmpty(url)) {
            throw new NullPointerException("Parameter url is invalid!");
        } else {
            return new Request(url, Uri.parse(url));
        }
    }


    /**
     * A requestCode of -1, as passed by start, means a plain start with no result expected.
     */
    protected Object route(final Context context, final Request request, final int requestCode, final NavigationCallback callback) {
        if (null == request.getUri()) {
            RouteDispatcher.logger.info("Route", "Failed by null uri");
            return null;
        }

        // Cut off request by interceptors
        // RouteExecutor 需要用到
        if (null != request.getInterceptor()) {
            // With an asynchronous interceptor, realStart runs later on another thread, so its
            // result cannot be returned and route falls through to null.
            request.getInterceptor().intercept(request, context, new InterceptorCallback() {
                @Override
                public void onContinue(Request request) {
                    realStart(context, request, requestCode, callback);
                }
            });
        } else {
            return realStart(context, request, requestCode, callback);
        }

        return null;
    }

    private Object realStart(final Context context, final Request request, final int requestCode, final NavigationCallback callback) {
        // The URI is non-null here, because route returns early when it is null.
        logger.debug("Route", "realStart request:" + request.toString()+",uri:"+request.getUri().getScheme()+","+request.getUri().getPath()+","+request.getUri().getHost());
        // A null context falls back to the application context. That context is not an Activity,
        // so it takes the new-task branch below.
        final Context target = null == context ? appContext : context;
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(request.getUri());
        // The extras include the query parameters that Request.withQuery copied in before routing.
        intent.putExtras(request.getExtras());

        if (!request.isAllowEscape()) {

            // Unless escape is allowed, only activities in this app's own package can match.
            intent.setPackage(target.getApplicationContext().getPackageName());
        }

        if (!TextUtils.isEmpty(request.getCategory())) {
            intent.addCategory(request.getCategory());
        }

        ResolveInfo resolveInfo = RouteUtils.resolve(target, intent);
        // When no activity handles the intent, nothing is started.
        if (null == resolveInfo) {
            RouteDispatcher.logger.debug("Route", " ResolveInfo targetActivity is null");
            return null;
        }
        // Making the intent explicit means the start goes to exactly the activity that was
        // resolved.
        intent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
        // Posted to the main looper, because realStart may be running on a pool thread from the
        // interceptor.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Non activity, need FLAG_ACTIVITY_NEW_TASK
                if (!(target instanceof Activity)) {
                    // Starting from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ContextCompat.startActivities(target, new Intent[]{intent});
                }

                ComponentName comp = intent.getComponent();
                if (target instanceof Activity) {
                    // A request for the activity that is already the caller is dropped and only
                    // logged.
                    if (!((Activity) target).getComponentName().equals(comp)) {
                        // Only positive codes use startActivityForResult. A code of 0 or -1 does a
                        // plain start.
                        if (requestCode > 0) {
                            // Need start for result
                            ActivityCompat.startActivityForResult((Activity) target, intent, requestCode, request.getActivityOptions());
                        } else {
                            // Just start
                            RouteDispatcher.logger.debug("Route", " real StartActivity!");
                            ActivityCompat.startActivity(target, intent, request.getActivityOptions());
                        }

                        // Both animations must be positive. The Request default of -1 leaves the
                        // system transition in place.
                        if (0 < request.getEnterAnim() && 0 < request.getExitAnim()) {
                            ((Activity) target).overridePendingTransition(request.getEnterAnim(), request.getExitAnim());
                        }
                    } else {
                        RouteDispatcher.logger.debug("Route", " real StartActivityComponentName equals targetComponentName!");
                    }
                }
            }
        });

        return null;
    }


}
