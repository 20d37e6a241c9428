/*
 * Publishes a new punch task through ApiClient's setLiked call and reports the
 * CommonBooleanRespones to a LoadCallback view. The task is built from nine fields: punch time,
 * sender, class id, end time, title, content, reminder, files and a day count. All fields are set
 * through setters before onStart2 and are copied into the map only when requestCreate runs. files
 * is the one optional entry and is left out when empty; the rest are always sent, null or not.
 * Events reach the view on the Android main thread.
 */
package jiguang.chat.presenter;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.entity.CommonBooleanRespones;
import jiguang.chat.network.ApiClient;
import jiguang.chat.network.DefaultFilterSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 发布打卡
 */

public class PunchCreateLoader extends BasePresenter<LoadCallback<CommonBooleanRespones>> {
    /**
     * Stored by the constructor but never read in this class.
     */
    private Context context;

    private String punchTime;
    private String sendUser;
    private String classId;
    private String endTime;
    private String title;
    private String content;
    private String punchRemind;
    private String files;
    /**
     * Kept as an int, so setCountDay accepts any value, including zero or a negative number,
     * without a check.
     */
    private int countDay;

    public PunchCreateLoader(Context context) {
        this.context = context;
    }

    public void setPunchTime(String punchTime) {
        this.punchTime = punchTime;
    }

    public void setSendUser(String sendUser) {
        this.sendUser = sendUser;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPunchRemind(String punchRemind) {
        this.punchRemind = punchRemind;
    }

    public void setFiles(String files) {
        this.files = files;
    }

    public void setCountDay(int countDay) {
        this.countDay = countDay;
    }


    @Override
    public void onStart2() {
        super.onStart2();
        requestCreate();
    }

    private void requestCreate() {
        // HashMap keeps no order, so the order of the puts below has no effect on what is sent.
        Map<String, Object> map = new HashMap<>();
        map.put("punchTime", punchTime);
        map.put("sendUser", sendUser);
        map.put("classId", classId);
        map.put("endTime", endTime);
        map.put("title", title);
        map.put("content", content);
        map.put("punchRemind", punchRemind);
        // A null or "" files value leaves the key out; any other string is sent as is.
        if (!TextUtils.isEmpty(files))
            map.put("files", files);
        // Autoboxed to Integer, so an unset count goes out as 0 rather than null.
        map.put("countDay", countDay);

        addSubscription(ApiClient.getInstance("normal")
                .setLiked(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((CommonBooleanRespones) o);
                    }

                    public void handleResult(CommonBooleanRespones respones) {
                        if (respones.isSuccess()) {
                            getView().onSuccess(respones);
                        } else
                            getView().onFailed(true, respones.errorMessage);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Runs at subscribe time, so the view shows loading before the request
                        // returns.
                        getView().onStartLoad();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getView().onFailed(true, e.getMessage());
                    }
                }));
    }
}
