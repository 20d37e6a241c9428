/*
 * Sends a group ID, message content and a files string through the shared "normal" ApiClient and
 * reports the outcome to a LoadCallback view. The call is subscribed on the io scheduler, observed
 * on the Android main thread and registered through addSubscription. The view gets onStartLoad
 * first. It then gets onSuccess when the response's isSuccess holds, onFailed with errorMessage
 * when it does not, or onFailed with the exception message when the call errors.
 */
package jiguang.chat.presenter;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.entity.CommonBooleanRespones;
import jiguang.chat.network.ApiClient;
import jiguang.chat.network.DefaultFilterSubscriber;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SendGroupMessagePresenter extends BasePresenter<LoadCallback<CommonBooleanRespones>> {

    private Context context;
    private String groupId;
    private String content;
    private String files;

    public SendGroupMessagePresenter(Context context) {
        this.context = context;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * files is a single string and is put in the map as given, with no splitting or encoding here.
     */
    public void setFiles(String files) {
        this.files = files;
    }

    @Override
    public void onStart2() {
        super.onStart2();
        sendMessage();
    }

    private void sendMessage() {
        Map<String, Object> params = new HashMap<>();
        // All three values are read from fields at send time, so set them before onStart2. Unset
        // ones go into the map as null.
        params.put("groupId", groupId);
        params.put("content", content);
        params.put("files", files);

        ApiClient client = ApiClient.getInstance("normal");
        Observable<CommonBooleanRespones> observable = client.updateNotice(params);

        addSubscription(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<CommonBooleanRespones>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        getView().onStartLoad();
                    }

                    @Override
                    public void onNext(CommonBooleanRespones respones) {
                        // Unlike most presenters in this package, the success check happens inline
                        // in onNext rather than in a separate handleResponse method.
                        if (respones.isSuccess()){
                            getView().onSuccess(respones);
                        } else {
                            getView().onFailed(true, respones.errorMessage);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getView().onFailed(true, e.getMessage());
                    }
                }));
    }
}
