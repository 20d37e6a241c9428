package jiguang.chat.presenter;

/**
 * 加载回调
 */

public interface LoadCallback<T> {

    /**
     * Called before a request starts.
     */
    void onStartLoad();

    void onSuccess(T respones);

    /**
     * Every loader here passes showToast as true.
     */
    void onFailed(boolean showToast,String msg);

}
