/*
 * Logs a user in with two chained requests. The first is a device check using username, phone id
 * and device code; only when it reports status SUCCESS does the second, a password login, run.
 * onStart2 starts the chain through verifyLogin, and loginWithPassword is called from its success
 * branch, so all four setters must be called before onStart2. Each step registers its
 * subscription, runs on the io scheduler and reports to the LoadCallback view on the main thread.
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

public class LoginPresenter2 extends BasePresenter<LoadCallback<UserLoginBean>> {
    /**
     * Shared by both steps: username and phoneId go to both requests, deviceCode only to the
     * device check, and password only to the login.
     */
    private String username, password, phoneId, deviceCode;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhoneId(String phoneId) {
        this.phoneId = phoneId;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    @Override
    public void onStart2() {
        super.onStart2();

        verifyLogin();
    }

    public void verifyLogin() {
        // Both steps use the login instance of ApiClient, not the normal one.
        addSubscription(ApiClient.getInstance("login")
                .loginWithDevice(username, phoneId, deviceCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<JSONObject>() {
                    @Override
                    public void onNext(JSONObject jsonObject) {
                        handleResult(jsonObject);
                    }



                    public void handleResult(JSONObject result) {
                        // Comparing against the literal first means a missing status counts as
                        // failure instead of throwing. Any value other than SUCCESS stops the
                        // chain and shows errorMessage.
                        if ("SUCCESS".equals(result.getString("status"))) {
                            loginWithPassword();
                        } else {
                            getView().onFailed(true, result.getString("errorMessage"));
                        }
                    }



                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getView().onFailed(true, e.getMessage());
                    }
                }));
    }

    /**
     * Called from verifyLogin after a successful device check. It reads the same fields and adds
     * the password.
     */
    public void loginWithPassword() {
        Map<String, Object> params = new HashMap<>();

        params.put("username", username);
        params.put("phoneId", phoneId);
        params.put("password", password);

        addSubscription(ApiClient.getInstance("login")
                .loginWithPassword(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<UserLoginBean>() {
                    @Override
                    public void onNext(UserLoginBean commonStringResponse) {
                        handleResult(commonStringResponse);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The loading state is announced only when the password request starts,
                        // not during the device check.
                        getView().onStartLoad();
                    }

                    public void handleResult(UserLoginBean result) {
                        // Only isSuccess decides the outcome here; this step has no redirect
                        // branch.
                        if (result.isSuccess()) {
                            getView().onSuccess(result);
                        } else {
                            getView().onFailed(true, result.errorMessage);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failure at this step is reported the same way as at the first step,
                        // using the exception message.
                        getView().onFailed(true, e.getMessage());
                    }
                }));
    }
}
