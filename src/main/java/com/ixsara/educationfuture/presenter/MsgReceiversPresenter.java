/*
 * Sends the receiver id string through ApiClient's postCommonOne each time onStart2() runs, on an
 * IO thread, with results on the main thread. It extends BasePresenter, so it takes no Context and
 * has no redirect branch. The subscription is registered through addSubscription.
 */
package com.ixsara.educationfuture.presenter;

import java.util.HashMap;
import java.util.Map;

import com.ixsara.educationfuture.api.ApiClient;
import jiguang.chat.entity.CommonRespones;
import jiguang.chat.network.DefaultFilterSubscriber;
import jiguang.chat.presenter.BasePresenter;
import jiguang.chat.presenter.LoadCallback;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Submits the receiver id string when onStart2() runs; the view gets onStartLoad, then onSuccess or
 * onFailed.
 */
public class MsgReceiversPresenter extends BasePresenter<LoadCallback<CommonRespones>> {

    private String receiverIds;

    public void setReceiverIds(String receiverIds) {
        this.receiverIds = receiverIds;
    }

    @Override
    public void onStart2() {
        super.onStart2();
        loadReceivers();
    }

    /**
     * Builds a new map on every call, so each onStart2() sends its own request and adds another
     * subscription.
     */
    private void loadReceivers() {
        Map<String, Object> params = new HashMap<>();
        // receiverIds goes as one value and is null unless setReceiverIds ran before onStart2().
        params.put("msgReceiveIds", receiverIds);
        addSubscription(
        ApiClient.getInstance("normal")
                .postCommonOne(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber(){

                    // The cast assumes postCommonOne emits CommonRespones; any other type
                    // throws ClassCastException.
                    @Override
                    public void onNext(Object response) {
                        handleResponse((CommonRespones) response);
                    }

                    // getView() is dereferenced without a null check here and in handleResponse
                    // and onError, so the view must stay attached until the request ends.
                    @Override
                    public void onStart() {
                        super.onStart();
                        getView().onStartLoad();
                    }

                    // Any reply that fails isSuccess goes to onFailed with the server's
                    // errorMessage; no reply field is treated as a redirect.
                    public void handleResponse(CommonRespones respones) {
                        if(respones.isSuccess()){
                            getView().onSuccess(respones);
                        }else{
                            getView().onFailed(true, respones.errorMessage);
                        }

                    }
                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs before the view is told; the view then gets the
                        // exception message, which may be null.
                        super.onError(e);
                        getView().onFailed(true, e.getMessage());
                    }
                }));
    }
}
