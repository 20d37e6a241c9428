/*
 * Fetches the first set of sign-in data and passes it to a LoadCallback view. onStart2 sends an
 * empty parameter map through the normal instance of the chat library's ApiClient, runs the call
 * on the io scheduler and handles the SignBean reply on the main thread. The subscription is kept
 * by addSubscription. Replies are split into success, redirect through the inherited onRedirect,
 * and failure with errorMessage.
 */
package com.ixsara.educationfuture.presenter;

import android.content.Context;

import java.util.HashMap;

import jiguang.chat.entity.SignBean;
import jiguang.chat.network.ApiClient;
import jiguang.chat.network.DefaultFilterSubscriber;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.presenter.RedirectPresenter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SignInPresenter extends RedirectPresenter<LoadCallback<SignBean>> {
    public SignInPresenter(Context context) {
        super(context);
    }


    @Override
    public void onStart2() {
        super.onStart2();

        // No parameters are needed, so the empty map is passed to getSignFirstData as it is.
        HashMap<String, Object> param = new HashMap<>();

        addSubscription(ApiClient.getInstance("normal")
                .getSignFirstData(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<SignBean>() {
                    @Override
                    public void onNext(SignBean lessonBeen) {
                        handleResult(lessonBeen);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Called when the subscription starts, so the view shows loading before
                        // any reply arrives.
                        getView().onStartLoad();
                    }

                    // isSuccess is tested first, so a redirect is acted on only for a reply that
                    // did not succeed.
                    public void handleResult(SignBean result) {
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
                        // Transport and parse errors go to onFailed with the exception message.
                        getView().onFailed(true, e.getMessage());
                    }
                }));
    }
}
