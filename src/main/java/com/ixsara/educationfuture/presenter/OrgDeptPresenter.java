/*
 * Requests organisation and department information for one organisation id through
 * getOrgAndDeptOne and reports start, success, redirect or failure to the LoadCallback view.
 * setOrgId must be called before onStart2, which builds the map and starts the request at once.
 * The call runs on the io scheduler and its results are observed on the Android main thread.
 */
package com.ixsara.educationfuture.presenter;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import com.ixsara.educationfuture.api.ApiClient;
import jiguang.chat.entity.OrgAndDeptBean;
import jiguang.chat.network.DefaultFilterSubscriber;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.presenter.RedirectPresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 按机构获取机构及部门信息
 */
public class OrgDeptPresenter extends RedirectPresenter<LoadCallback<OrgAndDeptBean>> {
    private String orgId;

    public OrgDeptPresenter(Context context) {
        super(context);
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    @Override
    public void onStart2() {
        super.onStart2();
        loadOrgDepts();
    }

    private void loadOrgDepts() {
        Map<String, Object> map = new HashMap<>();
        // orgId is sent even when null, because nothing checks it first.
        map.put("orgId", orgId);
        Subscription s = ApiClient.getInstance("normal").getOrgAndDeptOne(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber() {
                    @Override
                    public void onNext(Object orgAndDeptBean) {
                        // The cast assumes getOrgAndDeptOne emits an OrgAndDeptBean.
                        handleResult((OrgAndDeptBean) orgAndDeptBean);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Lets the view show loading as soon as the subscription starts.
                        getView().onStartLoad();
                    }

                    public void handleResult(OrgAndDeptBean result) {
                        // A success flag goes to onSuccess, a redirect flag goes to onRedirect,
                        // and anything else shows errorMessage through onFailed(true, ...).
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
                        // Exceptions are reported to the view with their message after the base
                        // subscriber's onError.
                        getView().onFailed(true, e.getMessage());
                    }
                });
        // Registers the subscription with the base presenter.
        addSubscription(s);
    }
}
