/*
 * Requests one page of list entries from the "normal" API client and reports the outcome to the
 * attached LoadCallback view. The request carries paging, type and status values, plus keyword and
 * client filters when they are present. Callers set those fields through the setters before
 * onStart2 runs, because onStart2 reads them at that moment to build the request map. The call
 * runs on the RxJava io scheduler and its results are observed on the Android main thread. The
 * subscription is then registered with the base presenter through addSubscription.
 */
package com.ixsara.educationfuture.presenter;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import com.ixsara.educationfuture.api.ApiClient;
import jiguang.chat.entity.AffiarListBean;
import jiguang.chat.network.DefaultFilterSubscriber;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.presenter.RedirectPresenter;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 分页获取业务列表
 */
public class AffiarListPresenter extends RedirectPresenter<LoadCallback<AffiarListBean>> {

    private String clientId;
    private int msgType;
    private int status;
    /**
     * Sent as-is and starts at 1; the presenter never advances it itself, so the caller must call
     * setPage before each later load.
     */
    private int page = 1;
    private String keyWords;

    public AffiarListPresenter(Context context) {
        super(context);
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    @Override
    public void onStart2() {
        super.onStart2();
        loadAffiarList();
    }

    private void loadAffiarList() {
        Map<String, Object> map = new HashMap<>();
        // size 10 and showStatus 1 go into every request, while msgType and status fall back to 0
        // when their setters were never called.
        map.put("page", page);
        map.put("size", 10);
        map.put("showStatus", 1);
        map.put("msgType", msgType);
        map.put("status", status);
        // TextUtils.isEmpty treats both null and "" as empty, so an unset filter leaves its key
        // out of the map rather than sending an empty value.
        if (!TextUtils.isEmpty(keyWords))
            map.put("keyWords", keyWords);
        if (!TextUtils.isEmpty(clientId))
            map.put("clientId", clientId);
        Subscription s = ApiClient.getInstance("normal").getAffiliates(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber() {
                    @Override
                    public void onNext(Object data) {
                        // The cast assumes getAffiliates emits an AffiarListBean.
                        handleResult((AffiarListBean) data);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // onStart runs when the subscription begins, so the view can show its
                        // loading state before any response arrives.
                        getView().onStartLoad();
                    }

                    public void handleResult(AffiarListBean result) {
                        // Three outcomes: a success flag goes to onSuccess, a redirect flag
                        // triggers onRedirect, and anything else shows the server's errorMessage
                        // through onFailed.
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
                        // Transport or conversion errors reach the view as a failure carrying the
                        // throwable's message, after the base subscriber's own onError has run.
                        getView().onFailed(true, e.getMessage());
                    }
                });
        addSubscription(s);
    }

    @Override
    protected void onRedirect() {
        super.onRedirect();
    }
}
