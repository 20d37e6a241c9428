/*
 * Forwards loading, retry and content display requests to the LoadingAndRetryLayout in the public
 * layout field, which must be assigned before any call.
 */
package com.galtalin.baselib.loadingretrymanager;

public class LoadingRetryController {
    public static int LAYOUT_LOADING;//加载视图
    public static int LAYOUT_RETRY;//重试视图
    public static int LAYOUT_CONTENT;//内容视图

    public LoadingAndRetryLayout layout;

    public void showLoading() {
        layout.showLoading();
    }

    public void showRetry() {
        layout.showRetry();
    }

    public void showContent() {
        layout.showContent();
    }
}
