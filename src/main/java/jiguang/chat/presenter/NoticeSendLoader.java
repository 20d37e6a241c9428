/*
 * Sends a notice built from six fields — reader type, group id, title, content, sender and files —
 * through ApiClient's checkClassStatus call. The resulting CommonBooleanRespones goes to a
 * LoadCallback view. Each field has its own setter and must be set before onStart2, since
 * requestSend copies the fields into the map only at that moment. The request runs on the io
 * scheduler, and the view hears back on the Android main thread through onStartLoad, then
 * onSuccess or onFailed.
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

public class NoticeSendLoader extends BasePresenter<LoadCallback<CommonBooleanRespones>> {
    /**
     * Stored by the constructor; no method here reads it.
     */
    private Context context;
    private String readUserType;
    private String groupId;
    private String title;
    private String content;
    private String sendUser;
    /**
     * A single String, passed through unchanged whatever format it carries.
     */
    private String files;

    public NoticeSendLoader(Context context) {
        this.context = context;
    }

    public void setReadUserType(String readUserType) {
        this.readUserType = readUserType;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSendUser(String sendUser) {
        this.sendUser = sendUser;
    }

    public void setFiles(String files) {
        this.files = files;
    }

    @Override
    public void onStart2() {
        super.onStart2();
        requestSend();
    }

    private void requestSend() {
        // Every key is added even when its field is null, so the map always holds six entries. For
        // example, an unset title still sends "title" with a null value.
        Map<String, Object> map = new HashMap<>();
        map.put("readUserType", readUserType);
        map.put("groupId", groupId);
        map.put("title", title);
        map.put("content", content);
        map.put("sendUser", sendUser);
        map.put("files", files);

        addSubscription(ApiClient.getInstance("normal")
                .checkClassStatus(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((CommonBooleanRespones) o);
                    }

                    public void handleResult(CommonBooleanRespones respones) {
                        // isSuccess decides the outcome. Otherwise, errorMessage goes to onFailed
                        // with showToast set to true.
                        if (respones.isSuccess()) {
                            getView().onSuccess(respones);
                        } else
                            getView().onFailed(true, respones.errorMessage);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Runs at subscribe time, before the request completes.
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
