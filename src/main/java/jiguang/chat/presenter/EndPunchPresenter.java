/*
 * Sends the punchId of an EndPunchBean through the shared "normal" ApiClient and reports the
 * result to a LoadCallback view. The request is subscribed on the io scheduler, and its callbacks
 * run on the Android main thread. addSubscription registers it with the base presenter. The view
 * sees onStartLoad, then onSuccess or onFailed with errorMessage depending on isSuccess, or
 * onFailed with the exception message when the call errors.
 */
package jiguang.chat.presenter;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.entity.CommonBooleanRespones;
import jiguang.chat.entity.EndPunchBean;
import jiguang.chat.network.ApiClient;
import jiguang.chat.network.DefaultFilterSubscriber;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EndPunchPresenter extends BasePresenter<LoadCallback<CommonBooleanRespones>> {

    private Context context;
    private EndPunchBean punch;

    public EndPunchPresenter(Context context) {
        this.context = context;
    }

    /**
     * setPunch must run before onStart2, since request reads punch.punchId without a null check.
     */
    public void setPunch(EndPunchBean punch) {
        this.punch = punch;
    }

    @Override
    public void onStart2() {
        super.onStart2();
        request();
    }

    private void request() {
        Map<String, Object> params = new HashMap<>();
        // The map carries only this one entry, under the key "punchId".
        params.put("punchId", punch.punchId);

        ApiClient client = ApiClient.getInstance("normal");
        Observable<CommonBooleanRespones> observable = client.joinClass(params);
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
                        // Only a delivered response reaches this check. Transport errors skip it
                        // and go to onError.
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
