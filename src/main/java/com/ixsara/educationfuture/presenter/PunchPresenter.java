/*
 * Submits a punch record through ApiClient's "login" instance and reports the outcome to a
 * LoadCallback view. The record is made of content, optional files, an address and a punch time.
 * Callers set these fields first. onStart2() then builds the parameter map and subscribes, with
 * the request on the io scheduler and results on the main thread. A successful response goes to
 * onSuccess, a redirect response triggers onRedirect() from RedirectPresenter, and any other
 * response or a thrown error goes to onFailed.
 */
package com.ixsara.educationfuture.presenter;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.network.DefaultFilterSubscriber;
import jiguang.chat.entity.CommonBooleanRespones;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.presenter.RedirectPresenter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.ixsara.educationfuture.api.ApiClient;

public class PunchPresenter extends RedirectPresenter<LoadCallback<CommonBooleanRespones>> {
    private String content;
    private String files;
    private String address;
    private String punchTime;

    public PunchPresenter(Context context) {
        super(context);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFiles(String files) {
        this.files = files;
    }

    public void setPunchTime(String punchTime) {
        this.punchTime = punchTime;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public void onStart2() {
        super.onStart2();
        Map<String, Object> params = new HashMap<>();
        params.put("content", content);
        // files is left out of the map when it is null or empty, because TextUtils.isEmpty covers
        // both. A punch without attachments therefore sends no files key. The other three keys are
        // always present, even when their values are null.
        if (!TextUtils.isEmpty(files)) {
            params.put("files", files);
        }
        params.put("address", address);
        params.put("punchTime", punchTime);
        // Uses the "login" ApiClient instance, unlike the "normal" instance used by the search
        // presenters.
        addSubscription(ApiClient.getInstance("login").checkBooleanSeven(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((CommonBooleanRespones) o);
                    }


                    @Override
                    public void onStart() {
                        super.onStart();
                        // Tells the view that loading has begun before any response arrives.
                        getView().onStartLoad();
                    }

                    public void handleResult(CommonBooleanRespones respones) {
                        // Checks run in order: success first, then redirect, then the general
                        // failure with the response's errorMessage.
                        if (respones.isSuccess()) {
                            getView().onSuccess(respones);
                        } else if (respones.isRedirect()) {
                            onRedirect();
                        } else
                            getView().onFailed(true, respones.errorMessage);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Transport or parsing errors skip handleResult and report the exception
                        // message instead.
                        getView().onFailed(true, e.getMessage());
                    }
                }));
    }

}
