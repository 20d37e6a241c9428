/*
 * Implements the media picker's image-loading interface by handing each request to Glide with the
 * caller's context, so loads follow that context's lifecycle. Thumbnails come out as still square
 * bitmaps, previews are fitted inside the requested size, and GIF previews are animated.
 */
package jiguang.chat.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads the media picker's thumbnails and previews with Glide.
 */
public class ImageEngine implements com.zhihu.matisse.engine.ImageEngine {

    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // asBitmap decodes a single still frame, and override(resize, resize) with centerCrop
        // fills a square, e.g. a resize of 200 gives a 200x200 cell.
        Glide.with(context).asBitmap().load(uri)
                .apply(new RequestOptions().override(resize, resize).placeholder(placeholder).centerCrop())
                .into(imageView);
    }

    public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // GIFs take the still-bitmap path here, so grid thumbnails never animate.
        loadThumbnail(context, resize, placeholder, imageView, uri);
    }

    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        Glide.with(context).load(uri)
                .apply(new RequestOptions().override(resizeX, resizeY).fitCenter())
                .into(imageView);
    }

    public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        Glide.with(context).asGif().load(uri)
                .apply(new RequestOptions().override(resizeX, resizeY))
                .into(imageView);
    }

    public boolean supportAnimatedGif() {
        return true;
    }
}
