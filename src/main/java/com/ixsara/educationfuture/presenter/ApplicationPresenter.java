/*
 * Loads application data for one user by sending userId to ApiClient's getApplications when
 * onStart2() runs. The request works on an IO thread and its results come back on the main thread.
 * Every callback checks getView() for null before acting. A reply that arrives with no view
 * attached is therefore dropped, and the outcomes onSuccess, onRedirect and onFailed are only
 * reached while a view exists.
 */
package com.ixsara.educationfuture.presenter;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import com.ixsara.educationfuture.api.ApiClient;
import jiguang.chat.entity.ApplicationBean;
import jiguang.chat.network.DefaultFilterSubscriber;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.presenter.RedirectPresenter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 加载应用信息
 */
public class ApplicationPresenter extends RedirectPresenter<LoadCallback<ApplicationBean>> {

    /**
     * Sent as the "userId" parameter; set it before onStart2(), which issues the request.
     */
    private String userId;

    public ApplicationPresenter(Context context) {
        super(context);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void onStart2() {
        super.onStart2();
        loadApplications();
    }

    private void loadApplications() {
        Map<String, Object> params = new HashMap<>();
        // An unset userId is stored in the map as null.
        params.put("userId", userId);
        addSubscription(
        ApiClient.getInstance("normal")
                .getApplications(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber(){

                    @Override
                    public void onNext(Object response) {
                        handleResponse((ApplicationBean) response);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        if (getView() != null) getView().onStartLoad();
                    }

                    // The early return comes before all three branches, so with no view even a
                    // redirect reply is not acted on.
                    public void handleResponse(ApplicationBean response) {
                        if(getView() == null) return;
                        if(response.isSuccess()){
                            getView().onSuccess(response);
                        }else if(response.isRedirect()){
                            onRedirect();
                        }else{
                            getView().onFailed(true, response.errorMessage);
                        }

                    }
                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs before the view check, so the base subscriber's
                        // handling happens even when no view is attached.
                        super.onError(e);
                        if (getView() != null)
                            getView().onFailed(true, e.getMessage());
                    }
                }));
    }

    /**
     * Only delegates to RedirectPresenter.onRedirect and adds no behaviour of its own.
     */
    @Override
    protected void onRedirect() {
        super.onRedirect();
    }


}
