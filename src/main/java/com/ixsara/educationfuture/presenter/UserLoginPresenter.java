/*
 * Logs in by account type id through ApiClient's "login" instance and reports the UserLoginBean
 * result to a LoadCallback view. Redirect handling comes from RedirectPresenter. onStart2() builds
 * a one-key map and subscribes, with the work on the io thread and delivery on the main thread.
 * Unlike the other presenters, each subscriber callback checks getView() for null. A result that
 * arrives after the view is gone is dropped, except that a redirect is still followed.
 */
package com.ixsara.educationfuture.presenter;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.network.DefaultFilterSubscriber;
import jiguang.chat.entity.UserLoginBean;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.presenter.RedirectPresenter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.ixsara.educationfuture.api.ApiClient;

public class UserLoginPresenter extends RedirectPresenter<LoadCallback<UserLoginBean>> {
    private String typeId;

    public UserLoginPresenter(Context context) {
        super(context);
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    @Override
    public void onStart2() {
        super.onStart2();
        Map<String, Object> params = new HashMap<>();
        params.put("typeId", typeId);
        addSubscription(ApiClient.getInstance("login").loginByAccount(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((UserLoginBean) o);
                    }


                    @Override
                    public void onStart() {
                        super.onStart();
                        // Skips the loading notice when no view is attached, so getView() is never
                        // dereferenced as null.
                        if (getView() == null) {
                            return;
                        }
                        getView().onStartLoad();
                    }

                    // With a view attached, the checks run in order: success, then redirect, then
                    // failure with errorMessage. Without a view, only the redirect case acts,
                    // because onRedirect() does not go through getView() here.
                    public void handleResult(UserLoginBean bean) {
                        if (getView() != null) {
                            if (bean.isSuccess()) {
                                getView().onSuccess(bean);
                            } else if (bean.isRedirect()) {
                                onRedirect();
                            } else
                                getView().onFailed(true, bean.errorMessage);
                        } else {
                            if (bean.isRedirect()) {
                                onRedirect();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The super call runs before the null check, so the base-class error
                        // handling happens even when no view is attached.
                        if (getView() == null) {
                            return;
                        }
                        getView().onFailed(true, e.getMessage());
                    }
                }));
    }
}
