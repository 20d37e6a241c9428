/*
 * Sends a device phone id to the server and reports the outcome to a LoadCallback view. Besides
 * success and failure, a third outcome handles redirect responses through the parent presenter's
 * onRedirect, and the Context given to the constructor goes to that parent. The call starts in
 * onStart2, so setPhoneId must be called first. Network work runs on the io scheduler, and results
 * are observed on the Android main thread.
 */
package com.ixsara.educationfuture.presenter;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.entity.CommonStringRespones;
import jiguang.chat.network.DefaultFilterSubscriber;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.presenter.RedirectPresenter;

import com.ixsara.educationfuture.api.ApiClient;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PhoneIdPresenter extends RedirectPresenter<LoadCallback<CommonStringRespones>> {

    private String phoneId;

    public PhoneIdPresenter(Context context) {
        super(context);
    }

    public void setPhoneId(String phoneId) {
        this.phoneId = phoneId;
    }

    /**
     * The parent's start logic runs before the request is built, and the request reads phoneId at
     * that point.
     */
    @Override
    public void onStart2() {
        super.onStart2();
        bindPhoneId();
    }

    private void bindPhoneId() {
        Map<String, Object> params = new HashMap<>();
        params.put("phoneId", this.phoneId);
        addSubscription(
                ApiClient.getInstance("normal").getStringThree(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DefaultFilterSubscriber() {

                            @Override
                            public void onNext(Object obj) {
                                handleResult((CommonStringRespones) obj);
                            }

                            @Override
                            public void onStart() {
                                super.onStart();
                                getView().onStartLoad();
                            }

                            // Checked in order: success goes to the view, a redirect flag then
                            // triggers onRedirect without calling the view, and anything else is a
                            // failure carrying the server's errorMessage. A response flagged as
                            // both success and redirect is treated as success.
                            public void handleResult(CommonStringRespones userRespones) {
                                if (userRespones.isSuccess()) {
                                    getView().onSuccess(userRespones);
                                } else if (userRespones.isRedirect()) {
                                    onRedirect();
                                } else {
                                    getView().onFailed(true, userRespones.errorMessage);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                getView().onFailed(true, e.getMessage());
                            }
                        })
        );
    }
}
