/*
 * Abstract RecyclerView scroll listener carrying a private loading flag; stopLoading,
 * finishLoading and cancelLoading each set it back to false.
 */
package jiguang.chat.listener;

import android.support.v7.widget.RecyclerView;

public abstract class LoadMoreScrollListener extends RecyclerView.OnScrollListener{
    private boolean loading;
    public void stopLoading() {
        loading = false;
    }

    public void finishLoading() {
        loading = false;
    }

    public void cancelLoading() {
        loading = false;
    }
}
