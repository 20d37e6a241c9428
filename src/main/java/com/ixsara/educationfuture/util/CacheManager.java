package com.ixsara.educationfuture.util;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Clears the image cache: Glide's memory cache at once, its disk cache on a worker thread, as
 * Glide requires.
 */
public class CacheManager {

    private static CacheManager instance;

    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    public void clear(Context context) {
        final Glide glide = Glide.get(context);
        glide.clearMemory();
        new Thread(glide::clearDiskCache).start();
    }
}
