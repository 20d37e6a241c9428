package com.ixsara.route.internal;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.TreeMap;

/**
 * Uri and intent helpers for Request and RouteDispatcher.
 */
class RouteUtils {

    /**
     * The query parameters of the uri, sorted by name. For "route://host/path?b=2&a=x" this gives
     * {a=x, b=2}. A null uri or one without a query gives an empty map.
     */
    static TreeMap<String, String> normalize(Uri uri) {
        TreeMap<String, String> params = new TreeMap<>();
        if (uri == null || uri.isOpaque()) {
            return params;
        }
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        return params;
    }

    /**
     * The activity that would answer the intent, or null when none does.
     */
    static ResolveInfo resolve(Context context, Intent intent) {
        return context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
    }
}
