package com.ixsara.educationfuture.common;

import android.content.Context;
import android.content.pm.PackageManager;

import com.lidroid.xutils.HttpUtils;

/**
 * App version and the HTTP client of the older register and password screens.
 */
public class AppVersionUtils {

    private static HttpUtils httpUtils;

    /**
     * The versionName of the installed app, or "" if the package cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * One shared client, 50 s timeout, without response caching.
     */
    public static synchronized HttpUtils getHttpUtils() {
        if (httpUtils == null) {
            httpUtils = new HttpUtils(50000);
            httpUtils.configCurrentHttpCacheExpiry(0);
        }
        return httpUtils;
    }
}
