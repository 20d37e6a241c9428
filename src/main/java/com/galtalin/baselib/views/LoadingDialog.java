/*
 * A loading dialog that shows a looping frame animation with an optional line of text. Each
 * constructor sets the content, inflates the layout, binds the views and starts the animation,
 * then centres the window. onStart restarts the animation every time the dialog is shown again.
 * Stopping only happens in the wrapper that setOnDismissListener installs, so that method must be
 * called (null is accepted) for a dismissal to stop the animation.
 */
package com.galtalin.baselib.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtalin.baselib.R;

/**
 * 加载提示框
 */

public class LoadingDialog extends Dialog {
    private TextView content_tv;
    private ImageView ivLoading;
    // 加载提示文字
    private String content;
    private boolean isBlueLoading;
    private Animation animation;

    /**
     * Makes the window background transparent and centres it, and looks up the views and starts
     * the animation.
     */
    public LoadingDialog(Context mContext, String content, boolean isBlueLoading) {
        // The content and colour flag are stored before initDialogData runs, because it reads
        // content. setContentView must come first so that findViewById can find the inflated
        // views.
        super(mContext, R.style.Theme_Dialog_unenabled_dim);
        this.content = content;
        this.isBlueLoading = isBlueLoading;
        setContentView(R.layout.dialog_loading);
        initDialogData(mContext);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Lets the layout's own shape show without the dialog's default frame.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
    }

    /**
     * Uses Theme_Dialog and keeps the window background from that theme, only centring the window.
     */
    public LoadingDialog(Context mContext, boolean flag, boolean isBlueLoading) {
        super(mContext, R.style.Theme_Dialog);
        this.content = content;
        this.isBlueLoading = isBlueLoading;
        setContentView(R.layout.dialog_loading);
        initDialogData(mContext);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    /**
     * Null or empty content hides the text view, and any other text is shown at 14sp. The
     * background of iv_loading must be an AnimationDrawable, or the cast throws
     * ClassCastException.
     */
    private void initDialogData(Context mContext) {
        content_tv = (TextView) findViewById(R.id.loading_content_tv);
        ivLoading = (ImageView) findViewById(R.id.iv_loading);
        if (TextUtils.isEmpty(content)) {
            content_tv.setVisibility(View.GONE);
        } else {
            content_tv.setVisibility(View.VISIBLE);
            content_tv.setTextSize(14);
            content_tv.setText(content);
        }
        // 开始动画
        AnimationDrawable animationDrawable = (AnimationDrawable) ivLoading.getBackground();
        animationDrawable.start();
    }

    @Override
    protected void onStart() {
        // Starts the animation again, since the dismiss wrapper stops it and a dialog can be shown
        // more than once.
        super.onStart();
        ((AnimationDrawable) ivLoading.getBackground()).start();
    }

    @Override
    public void setOnDismissListener(@Nullable final OnDismissListener listener) {
        // Needs ivLoading to be bound, which both constructors do. The animation stops when the
        // dialog is dismissed, then the given listener runs.
        super.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // 停止动画
                AnimationDrawable animationDrawable = (AnimationDrawable) ivLoading.getBackground();
                animationDrawable.stop();
                // A null listener only stops the animation.
                if (listener != null) {
                    listener.onDismiss(dialog);
                }
            }
        });
    }
}
