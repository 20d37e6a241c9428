/*
 * Sends an old and a new password to the server and reports the outcome to a LoadCallback view.
 * onStart2 builds the request from the two fields set beforehand, runs it on the io scheduler and
 * delivers results on the Android main thread. The subscription is registered with
 * addSubscription. Each reply is sorted into success, redirect (handled by the inherited
 * onRedirect), or failure carrying the server's error message.
 */
package com.ixsara.educationfuture.presenter;

import android.content.Context;

import com.ixsara.educationfuture.api.ApiClient;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.entity.CommonStringRespones;
import jiguang.chat.network.DefaultFilterSubscriber;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.presenter.RedirectPresenter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChangePasswordPresenter extends RedirectPresenter<LoadCallback<CommonStringRespones>> {
    private String oldPassword;
    private String newPassword;

    public ChangePasswordPresenter(Context context) {
        super(context);
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    @Override
    public void onStart2() {
        super.onStart2();
        // HashMap accepts null values, so a password that was never set is put into the map as
        // null.
        Map<String, Object> params = new HashMap<>();

        params.put("oldPas", oldPassword);
        params.put("newPassWord", newPassword);

        // subscribeOn moves the network call off the main thread, and observeOn brings the
        // callbacks back to it so the view can be updated. addSubscription keeps the subscription
        // with the presenter.
        addSubscription(ApiClient.getInstance("normal")
                .getStringOne(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<CommonStringRespones>() {
                    @Override
                    public void onNext(CommonStringRespones commonStringResponse) {
                        handleResult(commonStringResponse);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The view is told that loading has begun when the subscription starts,
                        // before any reply arrives.
                        getView().onStartLoad();
                    }

                    // Success is tested first, so a redirect is acted on only when isSuccess is
                    // false. Any other reply shows the server's errorMessage.
                    public void handleResult(CommonStringRespones result) {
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
                        // Transport and parse errors reach the view as failures carrying the
                        // exception message, which may be null.
                        getView().onFailed(true, e.getMessage());
                    }
                }));
    }
}
