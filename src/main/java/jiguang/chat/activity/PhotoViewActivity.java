/*
 * Shows one image: the path extra is loaded by Glide into a PhotoView added to the container, with
 * the picture-not-found drawable passed to ImageRequestOptions.fallbackOptions as both of its
 * arguments.
 */
package jiguang.chat.activity;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galtalin.baselib.utils.ImageRequestOptions;

import jiguang.chat.R;
import jiguang.chat.view.PhotoView;

public class PhotoViewActivity extends BaseActivity {

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        String path = intent.getStringExtra("path");
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.container);
        // Created in code and added to the layout's container instead of being declared in the
        // layout.
        PhotoView photoView = new PhotoView(true, this);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        frameLayout.addView(photoView);
        // 异步加载图片
        Glide.with(this).load(path).apply(ImageRequestOptions.fallbackOptions(R.drawable.jmui_picture_not_found,
                R.drawable.jmui_picture_not_found)).into(photoView);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.acitivity_photo_view;
    }

}
