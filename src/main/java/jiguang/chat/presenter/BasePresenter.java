/*
 * Base for presenters whose RxJava requests are registered with addSubscription and all cancelled
 * by onDestroy before the parent teardown runs.
 */
package jiguang.chat.presenter;

import android.support.annotation.CallSuper;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BasePresenter<T> extends BaseViewPresenter<T>{
    protected final CompositeSubscription subscriptions = new CompositeSubscription();

    @CallSuper
    @Override
    public void onStart2(){

    }

    @CallSuper
    @Override
    public void onDestroy(){
        unsubscribe();
        super.onDestroy();
    }

    protected void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    protected void unsubscribe() {
        // clear() cancels every held request but leaves the composite usable for later additions.
        subscriptions.clear();
    }

    protected void onRedirect() {
    }
}
