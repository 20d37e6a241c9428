/*
 * Requests organisation information through getOrganizationInfo with an empty parameter map and
 * reports start, success, redirect or failure to the LoadCallback view. There are no fields or
 * setters, so onStart2 alone builds and starts the request. The call runs on the io scheduler and
 * results are observed on the main thread.
 */
package com.ixsara.educationfuture.presenter;

import android.content.Context;

import java.util.HashMap;

import com.ixsara.educationfuture.api.ApiClient;
import jiguang.chat.entity.OrganizationInfoBean;
import jiguang.chat.network.DefaultFilterSubscriber;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.presenter.RedirectPresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 获取机构信息
 */
public class OrgInfoPresenter extends RedirectPresenter<LoadCallback<OrganizationInfoBean>> {

    public OrgInfoPresenter(Context context) {
        super(context);
    }

    @Override
    public void onStart2() {
        super.onStart2();
        // The map stays empty, so no caller input shapes this request.
        HashMap<String, Object> map = new HashMap<>();
        Subscription s = ApiClient.getInstance("normal").getOrganizationInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber() {
                    @Override
                    public void onNext(Object data) {
                        // The cast assumes getOrganizationInfo emits an OrganizationInfoBean.
                        handleResult((OrganizationInfoBean) data);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Signals loading to the view before the response arrives.
                        getView().onStartLoad();
                    }

                    public void handleResult(OrganizationInfoBean result) {
                        // A success flag goes to onSuccess, a redirect flag goes to onRedirect,
                        // and otherwise the server's errorMessage is shown.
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
                        // Exceptions reach the view as a failure carrying their message.
                        getView().onFailed(true, e.getMessage());
                    }
                });
        // Registers the subscription with the base presenter.
        addSubscription(s);
    }
}
