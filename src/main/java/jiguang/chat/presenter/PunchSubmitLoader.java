/*
 * Submits a student's punch for a punch id, with content text and files, through ApiClient's
 * confirmPunch. The resulting CommonBooleanRespones goes to a LoadCallback view. The four fields
 * are filled by setters and copied into the map when onStart2 triggers requestSubmit. The call
 * runs on the io scheduler, and the view is notified on the Android main thread.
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

public class PunchSubmitLoader extends BasePresenter<LoadCallback<CommonBooleanRespones>> {

    /**
     * Stored by the constructor; nothing in this class reads it.
     */
    private Context context;

    private String punchId;
    private String content;
    private String files;
    private String studentId;

    public PunchSubmitLoader(Context context) {
        this.context = context;
    }


    public void setPunchId(String punchId) {
        this.punchId = punchId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFiles(String files) {
        this.files = files;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    @Override
    public void onStart2() {
        super.onStart2();
        requestSubmit();
    }

    private void requestSubmit() {
        // All four keys are sent even when null. PunchCommentLoader, by contrast, drops empty
        // content and files.
        Map<String, Object> map = new HashMap<>();
        map.put("punchId", this.punchId);
        map.put("studentId", this.studentId);
        map.put("files", this.files);
        map.put("content", this.content);

        addSubscription(ApiClient.getInstance("normal")
                .confirmPunch(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((CommonBooleanRespones) o);
                    }

                    public void handleResult(CommonBooleanRespones respones) {
                        // isSuccess selects the branch. A failure passes errorMessage to onFailed
                        // with showToast set to true.
                        if (respones.isSuccess()) {
                            getView().onSuccess(respones);
                        } else
                            getView().onFailed(true, respones.errorMessage);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // onStartLoad fires when subscribe is called, before the response arrives.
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
