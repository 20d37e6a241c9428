package com.ixsara.educationfuture.util;

import android.content.Context;

import com.lidroid.xutils.DbUtils;

/**
 * Holds the app's one local database, opened by MyApplication at start-up.
 */
public class DbUtilsProvider {

    private static DbUtils dbUtils;

    public static void init(Context context) {
        dbUtils = DbUtils.create(context);
    }

    public static DbUtils getDbUtils() {
        return dbUtils;
    }
}
