// Stand-in for xUtils 2 (com.lidroid.xutils), not served: BitmapUtils.display handed on to Glide.
package com.lidroid.xutils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;

public class BitmapUtils {
    private final Context context;

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Loads uri into the container, an ImageView, with the config's loading and failure images. */
    public <T extends View> void display(T container, String uri, BitmapDisplayConfig config,
                                         BitmapLoadCallBack<T> callBack) {
        RequestOptions options = new RequestOptions();
        if (config != null) {
            options = options.placeholder(config.getLoadingDrawable()).error(config.getLoadFailedDrawable());
        }
        Glide.with(context).load(uri).apply(options).into((ImageView) container);
    }
}
