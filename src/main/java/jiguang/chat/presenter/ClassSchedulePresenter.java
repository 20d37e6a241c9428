/*
 * Loads the timetable for one class and reports to a LoadCallback view. setClassId must run before
 * onStart2, which after the parent's own start builds the request, fetches through ApiClient on
 * the io scheduler and delivers results on the Android main thread. A successful bean goes to
 * onSuccess, a bean flagged as redirect triggers the inherited onRedirect, and anything else
 * reaches onFailed with the server's errorMessage. Transport errors also reach onFailed, and the
 * subscription is handed to addSubscription.
 */
package jiguang.chat.presenter;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.entity.ClassScheduleBean;
import jiguang.chat.network.ApiClient;
import jiguang.chat.network.DefaultFilterSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ClassSchedulePresenter extends RedirectPresenter<LoadCallback<ClassScheduleBean>> {

    private Context context;
    private String classId;

    public ClassSchedulePresenter(Context context) {
        super(context);
        this.context = context;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    @Override
    public void onStart2() {
        super.onStart2();
        loadClassSchedule();
    }

    private void loadClassSchedule(){
        Map<String, Object> map = new HashMap<>();
        // classId is read at the moment the request is built, so a setClassId call made after
        // onStart2 does not affect the request already sent.
        map.put("classId", classId);
        addSubscription(ApiClient.getInstance("normal").getClassSchedule(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((ClassScheduleBean) o);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Runs when the subscription starts, before the request is made, so the
                        // view can show its loading state.
                        getView().onStartLoad();
                    }

                    public void handleResult(ClassScheduleBean bean) {
                        // Success is tested first, so a bean that is both successful and flagged
                        // as redirect is still shown, not redirected.
                        if (bean.isSuccess()) {
                            getView().onSuccess(bean);
                        } else if (bean.isRedirect()) {
                            onRedirect();
                        }else {
                            getView().onFailed(true, bean.errorMessage);
                        }
                    }

                    @Override
                    public void onError(Throwable e1) {
                        super.onError(e1);
                        getView().onFailed(true, e1.getMessage());
                    }
                }));
    }
}
