/*
 * Asks the server whether the device identified by phoneId still has a valid login, and reports
 * the VerifyLoginBean to a LoadCallback view. onStart2 sends phoneId through the normal ApiClient
 * instance on the io scheduler and handles the reply on the main thread, with the subscription
 * kept by addSubscription. The reply's status string selects the outcome: success, a fixed
 * login-timeout message for REDIRECT, or the server's error message for anything else.
 */
package com.ixsara.educationfuture.presenter;

import com.ixsara.educationfuture.api.ApiClient;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.entity.VerifyLoginBean;
import jiguang.chat.network.DefaultFilterSubscriber;
import jiguang.chat.presenter.BasePresenter;
import jiguang.chat.presenter.LoadCallback;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VerifyLoginPresenter extends BasePresenter<LoadCallback<VerifyLoginBean>> {

    private String phoneId;

    public void setPhoneId(String phoneId) {
        this.phoneId = phoneId;
    }

    @Override
    public void onStart2() {
        super.onStart2();
        Map<String, Object> params = new HashMap<>();

        // phoneId is the only parameter; it is null when setPhoneId was not called.
        params.put("phoneId", phoneId);

        addSubscription(ApiClient.getInstance("normal")
                .verifyLogin(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<VerifyLoginBean>() {
                    @Override
                    public void onNext(VerifyLoginBean verifyLoginBean) {
                        handleResult(verifyLoginBean);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The view is told that loading has started before any reply arrives.
                        getView().onStartLoad();
                    }

                    public void handleResult(VerifyLoginBean result) {
                        // equals is called on the status itself, so the reply must carry a status.
                        if (result.getStatus().equals("SUCCESS")) {
                            getView().onSuccess(result);
                        } else if (result.getStatus().equals("REDIRECT")) {
                            // This presenter extends BasePresenter rather than RedirectPresenter,
                            // so REDIRECT is reported as a failure carrying a fixed Chinese
                            // login-timeout text instead of triggering a redirect.
                            getView().onFailed(true, "登陆超时，请重新登陆");
                        } else {
                            getView().onFailed(true, result.getErrorMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Errors from the call are reported with the exception message.
                        getView().onFailed(true, e.getMessage());
                    }
                }));
    }
}
