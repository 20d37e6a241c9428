/*
 * Sends a punch id and a student id to ApiClient's signPunch call and reports the
 * CommonBooleanRespones to a LoadCallback view. Both setters must run before onStart2, because
 * requestCheck reads the fields only when it builds the map. The network work runs on the io
 * scheduler. onStartLoad fires at subscribe time, and onSuccess or onFailed follows on the main
 * thread.
 */
package jiguang.chat.presenter;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.entity.CommonBooleanRespones;
import jiguang.chat.network.ApiClient;
import jiguang.chat.network.DefaultFilterSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 打卡打卡
 */

public class PunchCheckLoader extends BasePresenter<LoadCallback<CommonBooleanRespones>> {

    /**
     * Kept from the constructor; nothing in this class reads it.
     */
    private Context context;
    private String punchId;
    private String studentId;

    public PunchCheckLoader(Context context) {
        this.context = context;
    }

    public void setPunchId(String punchId) {
        this.punchId = punchId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    @Override
    public void onStart2() {
        super.onStart2();
        requestCheck();
    }

    private void requestCheck() {
        Map<String, Object> map = new HashMap<>();
        map.put("punchId", this.punchId);
        // Unset ids are sent as null values rather than left out.
        map.put("studentId", this.studentId);

        addSubscription(ApiClient.getInstance("normal")
                .signPunch(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((CommonBooleanRespones) o);
                    }

                    public void handleResult(CommonBooleanRespones respones) {
                        // When isSuccess is false, errorMessage goes to onFailed with showToast
                        // set to true.
                        if (respones.isSuccess()) {
                            getView().onSuccess(respones);
                        } else
                            getView().onFailed(true, respones.errorMessage);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        getView().onStartLoad();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Transport errors reach the view with the exception's message, which can
                        // be null.
                        getView().onFailed(true, e.getMessage());
                    }
                }));
    }


}
