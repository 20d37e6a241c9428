package com.galtalin.baselib.loadingretrymanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the loading, retry and content views of a page (the layouts set on
 * LoadingRetryController) and shows one of them at a time; each is inflated when first shown.
 */
public class LoadingAndRetryLayout extends FrameLayout {

    private View loadingView;
    private View retryView;
    private View contentView;

    public LoadingAndRetryLayout(Context context) {
        super(context);
    }

    public void showLoading() {
        loadingView = show(loadingView, LoadingRetryController.LAYOUT_LOADING);
    }

    public void showRetry() {
        retryView = show(retryView, LoadingRetryController.LAYOUT_RETRY);
    }

    public void showContent() {
        contentView = show(contentView, LoadingRetryController.LAYOUT_CONTENT);
    }

    private View show(View view, int layoutId) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
            addView(view);
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(getChildAt(i) == view ? View.VISIBLE : View.GONE);
        }
        return view;
    }
}
