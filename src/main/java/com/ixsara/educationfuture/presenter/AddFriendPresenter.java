/*
 * Sends friendId as the only parameter through ApiClient's postCommonFour each time onStart2()
 * runs. The request subscribes on an IO thread and its results arrive on the Android main thread.
 * The view hears onStartLoad when the subscription starts. After that, the reply's flags decide
 * between the view's onSuccess, this presenter's onRedirect and the view's onFailed, and a thrown
 * error also reaches onFailed with its message. addSubscription registers the subscription with
 * the presenter.
 */
package com.ixsara.educationfuture.presenter;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import com.ixsara.educationfuture.api.ApiClient;
import jiguang.chat.entity.CommonRespones;
import jiguang.chat.network.DefaultFilterSubscriber;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.presenter.RedirectPresenter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Deletes the friend friendId when onStart2() runs; a redirect reply goes to
 * RedirectPresenter instead of the view.
 */
public class AddFriendPresenter extends RedirectPresenter<LoadCallback<CommonRespones>> {

    /**
     * Held until onStart2() builds the request; a null value is stored in the map as is, since
     * HashMap accepts null values.
     */
    private String friendId;

    public AddFriendPresenter(Context context) {
        super(context);
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    @Override
    public void onStart2() {
        super.onStart2();
        // friendId must be set before onStart2(), because the request parameters are built here.
        requestAddFriend();
    }

    /**
     * Builds a fresh map on every call, so each onStart2() sends its own request and adds another
     * subscription.
     */
    private void requestAddFriend() {
        Map<String, Object> params = new HashMap<>();
        params.put("friendId", friendId);
        addSubscription(
                ApiClient.getInstance("normal")
                        .postCommonFour(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DefaultFilterSubscriber(){

                            // The cast assumes postCommonFour emits CommonRespones; any other type
                            // throws ClassCastException here.
                            @Override
                            public void onNext(Object response) {
                                handleResponse((CommonRespones) response);
                            }

                            @Override
                            public void onStart() {
                                super.onStart();
                                getView().onStartLoad();
                            }

                            // isSuccess is tested before isRedirect, so a reply with both flags
                            // set counts as success; only replies with neither flag reach onFailed
                            // with the server's errorMessage.
                            public void handleResponse(CommonRespones respones) {
                                if(respones.isSuccess()){
                                    getView().onSuccess(respones);
                                }else if (respones.isRedirect()){
                                    onRedirect();
                                }else{
                                    getView().onFailed(true, respones.errorMessage);
                                }

                            }
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                getView().onFailed(true, e.getMessage());
                            }
                        }));
    }

}
