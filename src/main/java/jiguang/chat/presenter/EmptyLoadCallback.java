/*
 * Implements every LoadCallback method as a no-op, for callers that ignore load events.
 */
package jiguang.chat.presenter;

public class EmptyLoadCallback<T> implements LoadCallback<T> {
    @Override
    public void onStartLoad() {

    }

    @Override
    public void onSuccess(T respones) {

    }

    @Override
    public void onFailed(boolean showToast, String msg) {

    }
}
