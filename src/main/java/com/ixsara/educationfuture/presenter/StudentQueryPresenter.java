/*
 * Queries the server about one student id through ApiClient's "normal" instance and reports the
 * CommonBooleanRespones result to a LoadCallback view. setStudentId() must be called before
 * onStart2(). onStart2() builds a one-entry parameter map and subscribes, with the request on the
 * io scheduler and results on the main thread. There is no redirect handling, so success goes to
 * onSuccess and anything else goes to onFailed.
 */
package com.ixsara.educationfuture.presenter;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.network.DefaultFilterSubscriber;
import jiguang.chat.entity.CommonBooleanRespones;
import jiguang.chat.presenter.BasePresenter;
import jiguang.chat.presenter.LoadCallback;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.ixsara.educationfuture.api.ApiClient;

public class StudentQueryPresenter extends BasePresenter<LoadCallback<CommonBooleanRespones>> {
    private String studentId;

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    @Override
    public void onStart2() {
        super.onStart2();
        Map<String, Object> params = new HashMap<>();
        params.put("studentId", studentId);
        addSubscription(ApiClient.getInstance("normal").checkBooleanOne(params)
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
                        // Fires when the subscription starts, before any result, so the view can
                        // show that it is loading.
                        getView().onStartLoad();
                    }

                    public void handleResult(CommonBooleanRespones respones) {
                        // Any response whose isSuccess() is false goes to onFailed with its
                        // errorMessage, including a redirect.
                        if (respones.isSuccess()) {
                            getView().onSuccess(respones);
                        } else
                            getView().onFailed(true, respones.errorMessage);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getView().onFailed(true, e.getMessage());
                    }
                }));
    }
}
