/*
 * Searches organisations and departments by org id and user name through ApiClient's "normal"
 * instance as an RxJava observable. The work runs on the io scheduler, and results are delivered
 * on the Android main thread. onStart2() starts the search, so orgId and userName must be set
 * before it runs. The LoadCallback view gets onStartLoad when the subscriber starts. It then gets
 * onSuccess for a successful bean, a redirect through onRedirect() for a redirect bean, or
 * onFailed with the server message or the exception message otherwise.
 */
package com.ixsara.educationfuture.presenter;

import android.content.Context;

import com.ixsara.educationfuture.api.ApiClient;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.network.DefaultFilterSubscriber;
import jiguang.chat.entity.OrgAndDeptBean;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.presenter.RedirectPresenter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrgDeptPresenter2 extends RedirectPresenter<LoadCallback<OrgAndDeptBean>> {
    private String orgId;
    private String userName;

    public OrgDeptPresenter2(Context context) {
        super(context);
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public void onStart2() {
        super.onStart2();
        searchOrgAndDept();
    }

    private void searchOrgAndDept() {
        Map<String, Object> params = new HashMap<>();
        params.put("orgId", orgId);
        params.put("userName", userName);
        // The subscription is handed to the base class through addSubscription. observeOn makes
        // every callback below run on the main thread, so it can touch the view.
        addSubscription(ApiClient.getInstance("normal").getOrgAndDeptThree(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((OrgAndDeptBean) o);
                    }


                    @Override
                    public void onStart() {
                        super.onStart();
                        getView().onStartLoad();
                    }

                    // Success is checked before redirect, so a bean flagged both ways goes to
                    // onSuccess. A bean that is neither fails with its errorMessage.
                    public void handleResult(OrgAndDeptBean bean) {
                        if (bean.isSuccess()) {
                            getView().onSuccess(bean);
                        } else if (bean.isRedirect()) {
                            onRedirect();
                        } else
                            getView().onFailed(true, bean.errorMessage);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Errors thrown by the stream arrive here instead of handleResult and
                        // report the throwable's message.
                        getView().onFailed(true, e.getMessage());
                    }
                }));
    }
}
