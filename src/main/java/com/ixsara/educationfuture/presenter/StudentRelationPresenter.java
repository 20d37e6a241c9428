/*
 * Sends a student id and a relation value through ApiClient's "normal" instance and reports the
 * CommonBooleanRespones outcome to a LoadCallback view. Both setters should be called before
 * onStart2(). onStart2() puts both values into the map, nulls included, and subscribes with the
 * work on the io thread and delivery on the main thread. The view gets onStartLoad, then either
 * onSuccess for a successful response or onFailed with the response's errorMessage or the
 * exception's message.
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

public class StudentRelationPresenter extends BasePresenter<LoadCallback<CommonBooleanRespones>> {
    private String studentId;
    private String relation;

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    @Override
    public void onStart2() {
        super.onStart2();
        Map<String, Object> params = new HashMap<>();
        params.put("studentId", studentId);
        params.put("relation", relation);
        // checkBooleanTwo returns an observable, and its subscription is handed to BasePresenter
        // through addSubscription.
        addSubscription(ApiClient.getInstance("normal").checkBooleanTwo(params)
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
                        getView().onStartLoad();
                    }

                    public void handleResult(CommonBooleanRespones respones) {
                        // There is no redirect case here, so any response whose isSuccess() is
                        // false goes to onFailed, redirect or not.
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
