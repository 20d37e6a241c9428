/*
 * Sends a username and password to getPersonInfo and reports the PersonInfoBean result to the
 * LoadCallback view. Both credentials must be set before onStart2, which calls login immediately.
 * login is public, so it can also be called again directly, and each call builds a fresh map and
 * registers a new subscription. The remember flag is held for callers only. The request runs on
 * the io scheduler and results are observed on the main thread.
 */
package com.ixsara.educationfuture.presenter;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import com.ixsara.educationfuture.api.ApiClient;
import jiguang.chat.entity.PersonInfoBean;
import jiguang.chat.network.DefaultFilterSubscriber;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.presenter.RedirectPresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 登录
 */
public class LoginPresenter extends RedirectPresenter<LoadCallback<PersonInfoBean>> {
    private String username;
    private String password;
    /**
     * Only stored and read back through setRemember and isRemember; login does not send it.
     */
    private boolean remember;

    public LoginPresenter(Context context) {
        super(context);
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public void onStart2() {
        super.onStart2();
        login();
    }

    public void login() {
        Map<String, Object> map = new HashMap<>();
        // Both values go into the map as set, including null when a setter was never called.
        map.put("username", username);
        map.put("password", password);
        Subscription s = ApiClient.getInstance("normal").getPersonInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber() {
                    @Override
                    public void onNext(Object data) {
                        // The cast assumes getPersonInfo emits a PersonInfoBean.
                        handleResult((PersonInfoBean) data);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Lets the view show loading while the login request is in flight.
                        getView().onStartLoad();
                    }

                    public void handleResult(PersonInfoBean result) {
                        // A success flag delivers the person info, a redirect flag goes to
                        // onRedirect, and otherwise the server's errorMessage is shown.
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
                        // Network or conversion errors reach the view with the exception's
                        // message.
                        getView().onFailed(true, e.getMessage());
                    }
                });
        // Registers each login subscription with the base presenter.
        addSubscription(s);
    }

    public void setRemember(boolean remember) {
        this.remember = remember;
    }

    public boolean isRemember() {
        return remember;
    }
}
