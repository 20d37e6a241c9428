/*
 * Requests organisation and department details for one department id through getOrgAndDeptTwo and
 * reports start, success, redirect or failure to the LoadCallback view. setDeptId must be called
 * before onStart2, which builds the request at once. The orgId field is only kept for callers
 * through setOrgId and getOrgId and is not part of the request. The call runs on the io scheduler
 * and is observed on the main thread.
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
 * 按部门获取机构及部门信息
 */
public class DeptDetailPresenter extends RedirectPresenter<LoadCallback<OrgAndDeptBean>> {

    private String deptId;
    /**
     * Only stored and read back; loadDeptDetail sends deptId alone.
     */
    private String orgId;

    public DeptDetailPresenter(Context context) {
        super(context);
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    @Override
    public void onStart2() {
        super.onStart2();
        loadDeptDetail();
    }

    private void loadDeptDetail() {
        Map<String, Object> map = new HashMap<>();
        // deptId is sent even when null, because no emptiness check is made.
        map.put("deptId", deptId);
        Subscription s = ApiClient.getInstance("normal").getOrgAndDeptTwo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber() {
                    @Override
                    public void onNext(Object orgAndDeptBean) {
                        // The cast assumes getOrgAndDeptTwo emits an OrgAndDeptBean.
                        handleResult((OrgAndDeptBean) orgAndDeptBean);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Signals loading to the view when the subscription starts.
                        getView().onStartLoad();
                    }

                    public void handleResult(OrgAndDeptBean result) {
                        // A success flag goes to onSuccess, a redirect flag goes to onRedirect,
                        // and otherwise errorMessage is shown through onFailed.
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
                        // Exceptions are reported with their message after the base subscriber's
                        // onError.
                        getView().onFailed(true, e.getMessage());
                    }
                });
        // Registers the subscription with the base presenter.
        addSubscription(s);
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgId() {
        return orgId;
    }
}
