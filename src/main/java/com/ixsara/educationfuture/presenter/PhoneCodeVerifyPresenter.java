/*
 * Checks a phone number and verification code with the server and reports the boolean response to
 * a LoadCallback view. onStart2 sends the two values set beforehand through the normal ApiClient
 * instance on the io scheduler, and handles the reply on the main thread. The subscription is kept
 * by addSubscription.
 */
package com.ixsara.educationfuture.presenter;

import com.ixsara.educationfuture.api.ApiClient;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.entity.CommonBooleanRespones;
import jiguang.chat.network.DefaultFilterSubscriber;
import jiguang.chat.presenter.BasePresenter;
import jiguang.chat.presenter.LoadCallback;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PhoneCodeVerifyPresenter extends BasePresenter<LoadCallback<CommonBooleanRespones>> {

    private String code;
    private String phone;


    public void setCode(String code) {
        this.code = code;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public void onStart2() {
        super.onStart2();
        // Both values go under the keys phone and code; a value that was never set is put into the
        // map as null.
        Map<String, Object> params = new HashMap<>();

        params.put("phone", phone);
        params.put("code", code);

        addSubscription(ApiClient.getInstance("normal")
                .checkBooleanFive(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<CommonBooleanRespones>() {
                    @Override
                    public void onNext(CommonBooleanRespones verifyLoginBean) {
                        handleResult(verifyLoginBean);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Lets the view show a loading state as soon as the subscription starts.
                        getView().onStartLoad();
                    }

                    // Only isSuccess is checked. Any failed check, whatever its cause, reaches
                    // onFailed with the server's errorMessage and show set to true.
                    public void handleResult(CommonBooleanRespones result) {
                        if (result.isSuccess()) {
                            getView().onSuccess(result);
                        } else {
                            getView().onFailed(true, result.errorMessage);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Network and parse errors use the exception message instead of a server
                        // message.
                        getView().onFailed(true, e.getMessage());
                    }
                }));
    }
}
