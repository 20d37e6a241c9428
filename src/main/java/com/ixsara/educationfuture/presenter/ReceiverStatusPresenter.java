/*
 * Posts a status value for one receiver id and reports the server's answer to a LoadCallback view.
 * onStart2 builds the request from fields set earlier, sends it through the login ApiClient
 * instance on the io scheduler and handles replies on the main thread. Every view call first
 * checks getView for null, so replies that arrive after the view is gone are dropped. Redirect
 * replies go to the inherited onRedirect.
 */
package com.ixsara.educationfuture.presenter;

import android.content.Context;

import com.ixsara.educationfuture.api.ApiClient;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.entity.CommonRespones;
import jiguang.chat.network.DefaultFilterSubscriber;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.presenter.RedirectPresenter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReceiverStatusPresenter extends RedirectPresenter<LoadCallback<CommonRespones>> {
    private String receiverId;
    /**
     * Defaults to 0 when setStatus was never called, and is sent as a number rather than as text.
     */
    private int status;

    public ReceiverStatusPresenter(Context context) {
        super(context);
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;

    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public void onStart2() {
        super.onStart2();
        // An Object-valued map lets status stay an Integer while the receiver id stays a String.
        Map<String, Object> params = new HashMap<>();

        params.put("status", status);
        params.put("reciveId", receiverId);

        addSubscription(ApiClient.getInstance("login")
                .postCommonSix(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<CommonRespones>() {
                    @Override
                    public void onNext(CommonRespones commonStringResponse) {
                        handleResult(commonStringResponse);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();

                        // The view may already be detached when the subscription starts; in that
                        // case the loading call is skipped.
                        if (getView() != null) {
                            getView().onStartLoad();
                        }
                    }

                    public void handleResult(CommonRespones result) {
                        // The null check wraps all three branches, so with no view attached the
                        // whole reply is ignored, including a redirect.
                        if (getView() != null) {
                            // Success is checked before redirect, and any other reply shows
                            // errorMessage.
                            if (result.isSuccess()) {
                                getView().onSuccess(result);
                            } else if (result.isRedirect()) {
                                onRedirect();
                            } else {
                                getView().onFailed(true, result.errorMessage);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Errors are passed to the view only while one is attached.
                        if (getView() != null) {
                            getView().onFailed(true, e.getMessage());
                        }
                    }
                }));
    }
}
