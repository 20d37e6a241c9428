/*
 * Fetches a boolean status through ApiClient's checkBooleanSix when onStart2() runs, subscribing
 * on an IO thread and observing on the main thread. It extends BasePresenter, so it takes no
 * Context and has no redirect branch. Any reply that fails isSuccess goes to onFailed with its
 * errorMessage. Each callback checks getView() for null before touching the view.
 */
package com.ixsara.educationfuture.presenter;

import java.util.HashMap;

import com.ixsara.educationfuture.api.ApiClient;
import jiguang.chat.entity.CommonBooleanRespones;
import jiguang.chat.network.DefaultFilterSubscriber;
import jiguang.chat.presenter.BasePresenter;
import jiguang.chat.presenter.LoadCallback;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads a boolean status with an empty parameter map each time onStart2() runs.
 */
public class BooleanStatusPresenter extends BasePresenter<LoadCallback<CommonBooleanRespones>> {

    @Override
    public void onStart2() {
        super.onStart2();
        // The map is created empty and nothing adds to it, so the request carries no parameters.
        HashMap<String, Object> params = new HashMap<>();
        addSubscription(
        ApiClient.getInstance("normal")
                .checkBooleanSix(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber(){

                    @Override
                    public void onNext(Object response) {
                        // The cast assumes checkBooleanSix emits CommonBooleanRespones.
                        handleResponse((CommonBooleanRespones) response);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        if (getView() != null) {
                            getView().onStartLoad();
                        }
                    }

                    // Returns early when no view is attached, so a late reply shows neither
                    // success nor failure.
                    public void handleResponse(CommonBooleanRespones response) {
                        if (getView() == null) return;
                        if(response.isSuccess()){
                            getView().onSuccess(response);
                        }else{
                            getView().onFailed(true, response.errorMessage);
                        }

                    }
                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs first; then the view, if present, gets the exception
                        // message, which may be null.
                        super.onError(e);
                        if (getView() != null) {
                            getView().onFailed(true, e.getMessage());
                        }
                    }
                }));
    }
}
