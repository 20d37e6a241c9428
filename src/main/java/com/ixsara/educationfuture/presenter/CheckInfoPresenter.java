/*
 * Loads a user's check records for a given dateTime through ApiClient's getCheckInfo. The request
 * sends userId, dateTime, page and a fixed size of 10. Results come back on the main thread:
 * success goes to the view's onSuccess, a redirect flag triggers onRedirect, and other replies go
 * to onFailed with the server's errorMessage. The setters only store values, so they take effect
 * only for requests made after them.
 */
package com.ixsara.educationfuture.presenter;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import com.ixsara.educationfuture.api.ApiClient;
import jiguang.chat.entity.CheckInfoBean;
import jiguang.chat.network.DefaultFilterSubscriber;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.presenter.RedirectPresenter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads a user's check records for one dateTime, ten per page, when onStart2() runs.
 */
public class CheckInfoPresenter extends RedirectPresenter<LoadCallback<CheckInfoBean>> {

    private String userId;
    private String dateTime;
    /**
     * page starts at 1 and nothing here changes it, so every onStart2() requests the same first page.
     */
    private int page = 1;

    public CheckInfoPresenter(Context context) {
        super(context);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    @Override
    public void onStart2() {
        super.onStart2();
        loadCheckInfo();
    }

    private void loadCheckInfo() {
        Map<String, Object> params = new HashMap<>();
        // userId and dateTime are null unless set before onStart2().
        params.put("userId", userId);
        params.put("dateTime", dateTime);
        params.put("page", page);
        // The page size is fixed at 10, so with page 1 the request covers the first ten records.
        params.put("size", 10);
        addSubscription(
        ApiClient.getInstance("normal")
                .getCheckInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber(){

                    @Override
                    public void onNext(Object response) {
                        handleResponse((CheckInfoBean) response);
                    }

                    // getView() is used without a null check here and in the other callbacks, so
                    // the view must stay attached for the whole request.
                    @Override
                    public void onStart() {
                        super.onStart();
                        getView().onStartLoad();
                    }

                    // isSuccess is tested before isRedirect, so a reply with both flags set counts
                    // as success.
                    public void handleResponse(CheckInfoBean response) {
                        if(response.isSuccess()){
                            getView().onSuccess(response);
                        }else if (response.isRedirect()){
                            onRedirect();
                        }else{
                            getView().onFailed(true, response.errorMessage);
                        }

                    }
                    @Override
                    public void onError(Throwable e) {
                        // A transport or parsing error reaches the view as onFailed with the
                        // exception message, which may be null.
                        super.onError(e);
                        getView().onFailed(true, e.getMessage());
                    }
                }));
    }
}
