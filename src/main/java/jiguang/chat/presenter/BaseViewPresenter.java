/*
 * Holds the view passed to setCallback until onDestroy clears it; @CallSuper makes overriding
 * methods keep that link intact.
 */
package jiguang.chat.presenter;

import android.support.annotation.CallSuper;

public abstract class BaseViewPresenter<T> implements MvpView<T> {

    private T view;

    @CallSuper
    @Override
    public void setCallback(T t) {
        this.view = t;
    }

    protected final T getView() {
        return view;
    }

    @CallSuper
    @Override
    public void onDestroy() {
        this.view = null;
    }
}
