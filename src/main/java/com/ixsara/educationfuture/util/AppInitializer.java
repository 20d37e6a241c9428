package com.ixsara.educationfuture.util;

import android.app.Application;

import com.ixsara.route.Router;

/**
 * Start-up work of the application that MyApplication hands off here.
 */
public class AppInitializer {

    /**
     * Initialises the URI router, which every route call needs first.
     */
    public static void init(Application application) {
        Router.init(application);
    }
}
