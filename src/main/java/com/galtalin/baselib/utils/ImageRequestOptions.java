/*
 * Builds Glide RequestOptions presets for callers to apply to their own requests. Each preset
 * takes a placeholder drawable id (the parameter named uri) and an error drawable id. The presets
 * differ in transformation, disk caching and target size. One helper returns a ready request that
 * loads a drawable resource with rounded corners.
 */
package com.galtalin.baselib.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * 圖片獲取選項
 *
 */
public class ImageRequestOptions {

    /**
     * Center-crops to fill the target, and the AUTOMATIC disk strategy lets Glide decide what to
     * cache.
     */
    public static RequestOptions placeholderOptions(int uri, int error) {
        return RequestOptions.centerCropTransform()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(uri)
                .error(error)
                .centerCrop()
                .skipMemoryCache(false);
    }

    public static RequestOptions fallbackOptions(int uri, int error) {
        return RequestOptions.fitCenterTransform()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(uri)
                .error(error)
                .skipMemoryCache(false);
    }

    /**
     * Caps decoding at 1000 by 1000 pixels and stores only the transformed result on disk.
     */
    public static RequestOptions thumbnailOptions(int uri, int error) {
        return RequestOptions.fitCenterTransform()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(uri)
                .error(error)
                .override(1000, 1000)
                .skipMemoryCache(false);
    }

    /**
     * No disk cache and skipped memory cache mean every load decodes afresh. The final circleCrop
     * turns the size-by-size output into a circle, so 96 gives a 96 by 96 round image.
     */
    public static RequestOptions sizedOptions(int uri, int error, int size) {
        return RequestOptions.fitCenterTransform()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(uri)
                .error(error)
                .override(size, size)  // 設置圖片顯示尺寸
                .circleCrop()
                .skipMemoryCache(true);
    }

    /**
     * radius is in dp; RoundedCornersTransformation converts it to pixels using the screen
     * density.
     */
    public static RequestBuilder<Drawable> roundedRequest(Context context, @DrawableRes int resId, float radius) {
        return Glide.with(context)
                .load(resId)
                .apply(new RequestOptions().centerCrop().transform(new RoundedCornersTransformation(context, radius)));
    }
}
