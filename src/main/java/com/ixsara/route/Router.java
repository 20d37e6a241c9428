package com.ixsara.route;

import android.app.Application;

import com.ixsara.route.internal.Request;
import com.ixsara.route.internal.RouteDispatcher;

public final class Router {

    private volatile static Router instance = null;
    private volatile static boolean initialized = false;

    private Router() {
    }

    /**
     * Ultimate init method, use it carefully.
     */
    public static void init(Application application) {
        // If RouteDispatcher.init returns false, the flag stays false and a later call tries
        // again.
        if (!initialized) {
            initialized = RouteDispatcher.init(application);
        }
    }

    /**
     * Get instance of router. A
     * All feature U use, will be starts here.
     */
    public static Router getInstance() {
        // Every call before init throws, even one made after an instance exists.
        if (!initialized) {
            throw new RuntimeException("Use after init()!");
        }
        if (null == instance) {
            // Double-checked locking. The volatile field makes sure other threads see a fully
            // built instance.
            synchronized (Router.class) {
                if (null == instance) {
                    instance = new Router();
                }
            }
        }

        return instance;
    }


    /**
     * Builds a request for the given url.
     *
     * @param url
     * @return
     */
    public Request buildRequest(String url) {
        return RouteDispatcher.getInstance().createRequest(url);
    }


}
