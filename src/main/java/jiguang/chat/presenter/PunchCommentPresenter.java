/*
 * Sends a punch ID, a result ID and a comment ID together through the shared "normal" ApiClient
 * and reports the outcome to a LoadCallback view. The request is subscribed on the io scheduler,
 * observed on the Android main thread and registered through addSubscription. The view sees
 * onStartLoad first. It then sees onSuccess when isSuccess holds, onFailed with errorMessage when
 * it does not, or onFailed with the exception message when the call errors. This class takes no
 * Context.
 */
package jiguang.chat.presenter;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.entity.CommonBooleanRespones;
import jiguang.chat.network.ApiClient;
import jiguang.chat.network.DefaultFilterSubscriber;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PunchCommentPresenter extends BasePresenter<LoadCallback<CommonBooleanRespones>> {

    private String punchId;
    private String resultId;
    private String commentId;

    /**
     * All three IDs are plain fields read only when the request is built, so they must be set
     * before onStart2.
     */
    public void setPunchId(String punchId) {
        this.punchId = punchId;
    }

    public void setResultId(String resultId) {
        this.resultId = resultId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    @Override
    public void onStart2() {
        super.onStart2();
        request();
    }

    private void request() {
        Map<String, Object> params = new HashMap<>();
        params.put("punchId", punchId);
        params.put("resultId", resultId);
        // Unset IDs go into the map as null, because HashMap accepts null values.
        params.put("commentId", commentId);

        ApiClient client = ApiClient.getInstance("normal");
        Observable<CommonBooleanRespones> observable = client.acceptInvite(params);
        addSubscription(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<CommonBooleanRespones>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        getView().onStartLoad();
                    }

                    @Override
                    public void onNext(CommonBooleanRespones respones) {
                        handleResponse(respones);
                    }

                    private void handleResponse(CommonBooleanRespones respones) {
                        // A false isSuccess on a delivered response still routes to onFailed,
                        // carrying the server's errorMessage.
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
