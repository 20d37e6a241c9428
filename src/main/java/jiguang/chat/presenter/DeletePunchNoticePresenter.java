/*
 * Sends the ID held in a DeleteNoticeBean under the "punchId" key, using the shared "normal"
 * ApiClient, and reports the outcome to a LoadCallback view. The call runs on the io scheduler,
 * its callbacks run on the Android main thread, and the subscription is registered through
 * addSubscription. The view gets onStartLoad first. It then gets onSuccess when isSuccess holds,
 * onFailed with errorMessage when it does not, or onFailed with the exception message when the
 * call errors.
 */
package jiguang.chat.presenter;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.entity.CommonBooleanRespones;
import jiguang.chat.entity.DeleteNoticeBean;
import jiguang.chat.network.ApiClient;
import jiguang.chat.network.DefaultFilterSubscriber;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeletePunchNoticePresenter extends BasePresenter<LoadCallback<CommonBooleanRespones>> {

    private Context context;
    private DeleteNoticeBean notice;

    public DeletePunchNoticePresenter(Context context) {
        this.context = context;
    }

    /**
     * Must be called before onStart2, because request dereferences notice with no null check.
     */
    public void setNotice(DeleteNoticeBean notice) {
        this.notice = notice;
    }

    @Override
    public void onStart2() {
        super.onStart2();
        request();
    }

    private void request() {
        Map<String, Object> params = new HashMap<>();
        // The value comes from the bean's noticeId field, but the server receives it under the key
        // "punchId".
        params.put("punchId", notice.noticeId);

        ApiClient client = ApiClient.getInstance("normal");
        Observable<CommonBooleanRespones> observable = client.exitClass(params);

        addSubscription(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<CommonBooleanRespones>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        getView().onStartLoad();
                    }

                    @Override
                    public void onNext(CommonBooleanRespones booleanRespones) {
                        handleResponse(booleanRespones);
                    }

                    // Both failure paths pass true as the first onFailed argument, so that flag
                    // does not tell the view whether the server refused or the call errored.
                    private void handleResponse(CommonBooleanRespones booleanRespones) {

                        if (booleanRespones.isSuccess()) {
                            getView().onSuccess(booleanRespones);
                        } else {
                            getView().onFailed(true, booleanRespones.errorMessage);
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
