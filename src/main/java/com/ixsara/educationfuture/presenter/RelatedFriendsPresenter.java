/*
 * Requests friend and relative relations through getRelatedFriendsOne with an empty parameter map
 * and reports start, success, redirect or failure to the LoadCallback view. onStart2 starts the
 * request directly, since there are no fields to set first. The call runs on the io scheduler,
 * results are observed on the main thread, and the subscription is registered with the base
 * presenter.
 */
package com.ixsara.educationfuture.presenter;

import android.content.Context;

import java.util.HashMap;

import com.ixsara.educationfuture.api.ApiClient;
import jiguang.chat.entity.RelatedFriendsBean;
import jiguang.chat.network.DefaultFilterSubscriber;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.presenter.RedirectPresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 查询亲朋关系
 */
public class RelatedFriendsPresenter extends RedirectPresenter<LoadCallback<RelatedFriendsBean>> {
    public RelatedFriendsPresenter(Context context) {
        super(context);
    }

    @Override
    public void onStart2() {
        super.onStart2();
        loadRelatedFriends();
    }

    private void loadRelatedFriends() {
        // The map stays empty, so the request carries no parameters from this class.
        HashMap<String, Object> map = new HashMap<>();
        Subscription s = ApiClient.getInstance("normal").getRelatedFriendsOne(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber() {
                    @Override
                    public void onNext(Object data) {
                        // The cast assumes getRelatedFriendsOne emits a RelatedFriendsBean.
                        handleResult((RelatedFriendsBean) data);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Lets the view show loading while the request is in flight.
                        getView().onStartLoad();
                    }

                    public void handleResult(RelatedFriendsBean result) {
                        // A success flag goes to onSuccess, a redirect flag goes to onRedirect,
                        // and any other result shows errorMessage through onFailed.
                        if (result.isSuccess()) {
                            getView().onSuccess(result);
                        } else if (result.isRedirect()) {
                            onRedirect();
                        } else {
                            getView().onFailed(true, result.errorMessage);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Exceptions are reported with their message after the base subscriber's
                        // onError.
                        getView().onFailed(true, e.getMessage());
                    }
                });
        addSubscription(s);
    }
}
