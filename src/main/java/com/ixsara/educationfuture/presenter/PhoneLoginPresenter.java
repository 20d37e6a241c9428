/*
 * Logs in with a phone in two chained requests. First, the phone, device id and password are
 * checked against the login service. Only if that JSON status is SUCCESS is a second request sent
 * with the phone, device id and verification code, and its result goes to the LoadCallback view.
 * All four setters must be called before onStart2 starts the chain. Both steps subscribe on the io
 * scheduler and observe on the Android main thread, and each subscription is registered through
 * addSubscription.
 */
package com.ixsara.educationfuture.presenter;

import com.alibaba.fastjson.JSONObject;
import com.ixsara.educationfuture.api.ApiClient;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.entity.UserLoginBean;
import jiguang.chat.network.DefaultFilterSubscriber;
import jiguang.chat.presenter.BasePresenter;
import jiguang.chat.presenter.LoadCallback;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PhoneLoginPresenter extends BasePresenter<LoadCallback<UserLoginBean>> {

    private String phone;
    private String code;
    private String phoneId;
    private String password;

    public PhoneLoginPresenter() {

    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPhoneId(String phoneId) {
        this.phoneId = phoneId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public void onStart2() {
        super.onStart2();
        loginWithPassword();
    }

    /**
     * This first step has no onStart override, so onStartLoad is first reported only when the
     * second step subscribes. Its response is a raw fastjson JSONObject rather than a bean, so
     * success is tested by comparing the status string.
     */
    public void loginWithPassword() {
        addSubscription(
                ApiClient.getInstance("login").loginWithDevice(this.phone, this.phoneId, this.password)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DefaultFilterSubscriber() {

                            @Override
                            public void onNext(Object obj) {
                                handlePasswordLoginResult((JSONObject) obj);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                getView().onFailed(true, e.getMessage());
                            }


                            public void handlePasswordLoginResult(JSONObject json) {
                                // Any status other than SUCCESS, including a missing one, fails
                                // with the errorMessage field. On success, the second subscription
                                // is added from inside this onNext and reads the same presenter
                                // fields, so they must not change between the two steps.
                                if ("SUCCESS".equals(json.getString("status"))) {
                                    loginWithCode();
                                } else {
                                    getView().onFailed(true, json.getString("errorMessage"));
                                }
                            }
                        })
        );
    }

    /**
     * Being public, this step can also be called on its own, without the password check. The view
     * gets onSuccess only from this step, with the UserLoginBean the service returns. A bean whose
     * isSuccess() is false reports its errorMessage.
     */
    public void loginWithCode() {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", this.phone);
        params.put("phoneId", this.phoneId);
        params.put("code", this.code);
        addSubscription(
                ApiClient.getInstance("login").loginWithToken(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DefaultFilterSubscriber() {

                            @Override
                            public void onNext(Object obj) {
                                handleLoginResult((UserLoginBean) obj);
                            }

                            @Override
                            public void onStart() {
                                super.onStart();
                                getView().onStartLoad();
                            }

                            public void handleLoginResult(UserLoginBean userRespones) {
                                if (userRespones.isSuccess()) {
                                    getView().onSuccess(userRespones);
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
