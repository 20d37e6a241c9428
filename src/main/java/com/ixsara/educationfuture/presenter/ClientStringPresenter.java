/*
 * Sends a client id to the "normal" API client's getStringTwo call and reports the
 * CommonStringRespones outcome to the LoadCallback view. setClientId must be called before
 * onStart2, which builds the map and starts the request immediately. The call runs on the io
 * scheduler, results are observed on the main thread, and the subscription is registered with the
 * base presenter.
 */
package com.ixsara.educationfuture.presenter;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import com.ixsara.educationfuture.api.ApiClient;
import jiguang.chat.entity.CommonStringRespones;
import jiguang.chat.network.DefaultFilterSubscriber;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.presenter.RedirectPresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ClientStringPresenter extends RedirectPresenter<LoadCallback<CommonStringRespones>> {

    private String clientId;

    public ClientStringPresenter(Context context) {
        super(context);
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    @Override
    public void onStart2() {
        super.onStart2();
        Map<String, Object> map = new HashMap<>();
        // clientId is included even when null or empty, unlike AffiarListPresenter, which drops
        // empty filters.
        map.put("clientId", clientId);
        Subscription s = ApiClient.getInstance("normal").getStringTwo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber() {
                    @Override
                    public void onNext(Object commonRespones) {
                        // The cast assumes getStringTwo emits a CommonStringRespones.
                        handleResult((CommonStringRespones) commonRespones);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Lets the view show loading as soon as the subscription starts.
                        getView().onStartLoad();
                    }

                    public void handleResult(CommonStringRespones result) {
                        // A success flag goes to onSuccess, a redirect flag calls
                        // RedirectPresenter's onRedirect, and any other result shows errorMessage
                        // through onFailed(true, ...).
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
                        // Failures without a server response are reported with the exception's
                        // message, after the base subscriber's onError has run.
                        getView().onFailed(true, e.getMessage());
                    }
                });
        addSubscription(s);
    }


}
