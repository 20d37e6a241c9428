/*
 * Loads network images into ImageViews through one xUtils BitmapUtils shared by the whole process.
 * getInstance builds a single ImageLoader on first use, holding the application context. display
 * sets the fallback resource at once, then hands non-empty URLs to BitmapUtils with a config whose
 * loading and failure drawables are both that resource. ImageLoadCallback is the base type for
 * callers' load callbacks.
 */
package com.galtalin.baselib.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;

/**
 *
 * @function 用于加载和显示网络图片
 */
public class ImageLoader {

    // 文件缓存的根目录
    public static final String CACHE_DIR = Environment.getExternalStorageDirectory() + "/cacheFileDir";

    private static ImageLoader instance;

    private Context context;

    private static BitmapUtils bitmapUtils;

    private ImageLoader(Context context) {
        this.context = context.getApplicationContext();
        if (bitmapUtils == null) {
            // bitmapUtils is static and built only once, from the context passed to the first
            // constructor call rather than the application context.
            bitmapUtils = new BitmapUtils(context);
        }
    }

    /**
     * The first caller's context fixes the instance; contexts passed in later calls are ignored.
     */
    public static ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    /**
     * 显示图片
     *
     * @param imageView       显示图片的imageView
     * @param imageUrl        图片的url 可传null
     * @param failedImgResId  加载失败时的默认图片
     */
    public void display(ImageView imageView, String imageUrl, int failedImgResId) {
        display(imageView, imageUrl, failedImgResId, null);
    }

    /**
     * 显示图片
     *
     * @param imageView       显示图片的imageView
     * @param imageUrl        图片的url 可传null
     * @param failedImgResId  加载失败时的默认图片
     * @param loadCallBack    加载完成后的回调
     */
    public void display(ImageView imageView, String imageUrl, int failedImgResId, ImageLoadCallback loadCallBack) {
        if (bitmapUtils == null ) {
            return;
        }
        // Setting the fallback before the URL check means a null or empty URL still leaves the
        // view showing the default image.
        imageView.setImageResource(failedImgResId);
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        BitmapDisplayConfig displayConfig = createDisplayConfig(failedImgResId);
        bitmapUtils.display(imageView, imageUrl, displayConfig, loadCallBack);
    }

    /**
     * @param failedImgResId 加载失败时的默认图片
     */
    private BitmapDisplayConfig createDisplayConfig(int failedImgResId) {
        // A zero or negative id gives a null config, and that null is what gets passed to
        // BitmapUtils.display.
        if(failedImgResId <= 0) {
            return null;
        }
        BitmapDisplayConfig config = new BitmapDisplayConfig();
        Drawable imgDrawable = context.getResources().getDrawable(failedImgResId);
        config.setLoadingDrawable(imgDrawable);
        config.setLoadFailedDrawable(imgDrawable);
        return config;
    }

    public static abstract class ImageLoadCallback extends BitmapLoadCallBack<View> {

    }
}
