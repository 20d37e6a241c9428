/*
 * Pages through photos in a ViewPager, one zoomable ImageViewTouch per photo, fitted to the
 * screen. Server photos load from their path joined to the base URL and other photos from the path
 * as it is, with a not-found picture as fallback. A long press passes the view and its position to
 * the listener. Each page's image view is also its page object, so isViewFromObject compares
 * identity and destroyItem removes that view.
 */
package com.ixsara.educationfuture.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.util.StringUtils;
import com.galtalin.baselib.utils.ImageRequestOptions;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.util.List;

import jiguang.chat.entity.PhotoBean;

public class PicsBrowseAdapter extends PagerAdapter {

    private Context context;
    private List<PhotoBean> photos;
    private OnItemLongClickListener listener;

    @Override
    public int getCount() {
        // A null photo list shows no pages.
        return photos == null ? 0 : photos.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated with no parent; it is added to the container once the image load is set up.
        final ImageViewTouch imageView = (ImageViewTouch) LayoutInflater.from(context).inflate(R.layout.photoview_layout, null);
        imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        imageView.setOnLongClickListener(view -> {
            if (listener != null) {
                listener.onItemLongClick(view, position);
            }
            // Returning true consumes the long press even when no listener is set.
            return true;
        });
        PhotoBean photo = photos.get(position);
        new SimpleTarget<BitmapDrawable>() {
            @Override
            public void onResourceReady(BitmapDrawable resource, Transition<? super BitmapDrawable> transition) {
                imageView.setImageDrawable(resource);
            }
        };

        // isFromServer chooses the source: true joins the path to the base URL, false loads the
        // path directly.
        Glide.with(context)
                .load(photo.isFromServer() ? StringUtils.joinBaseUrl(photo.getPath()) : photo.getPath())
                .apply(ImageRequestOptions.fallbackOptions(R.drawable.jmui_picture_not_found, R.drawable.jmui_picture_not_found))
                .into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }
}
