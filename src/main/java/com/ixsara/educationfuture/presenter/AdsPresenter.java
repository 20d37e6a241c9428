/*
 * Requests ads from ApiClient's getAds with no parameters each time onStart2() runs. The request
 * subscribes on an IO thread and delivers on the main thread. The view gets onStartLoad when the
 * subscription starts. A successful reply then goes to onSuccess, a redirect-flagged one to this
 * presenter's onRedirect, and anything else, including a thrown error, to onFailed.
 */
package com.ixsara.educationfuture.presenter;

import android.content.Context;

import com.ixsara.educationfuture.api.ApiClient;
import jiguang.chat.entity.AdsResponse;
import jiguang.chat.network.DefaultFilterSubscriber;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.presenter.RedirectPresenter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Fetches ads in onStart2(); replies go to the view, or to onRedirect when isRedirect() is true.
 */
public class AdsPresenter extends RedirectPresenter<LoadCallback<AdsResponse>> {

    public AdsPresenter(Context context) {
        super(context);
    }

    @Override
    public void onStart2() {
        super.onStart2();
        // addSubscription keeps the subscription with the presenter; calling onStart2() twice
        // starts two separate requests.
        addSubscription(
        ApiClient.getInstance("normal")
                .getAds()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber(){

                    @Override
                    public void onNext(Object response) {
                        // The cast assumes getAds emits AdsResponse; another type throws
                        // ClassCastException.
                        handleResponse((AdsResponse) response);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        getView().onStartLoad();
                    }

                    // Success is tested first, so a reply with both flags set reaches onSuccess;
                    // getView() is used without a null check, so the view must be attached when
                    // the reply arrives.
                    public void handleResponse(AdsResponse response) {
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
                        super.onError(e);
                        getView().onFailed(true, e.getMessage());
                    }
                }));
    }
}
