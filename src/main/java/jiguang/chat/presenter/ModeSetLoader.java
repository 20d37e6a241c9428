/*
 * Sends a mode name to ApiClient's verifyCode call and reports the CommonBooleanRespones to a
 * LoadCallback view. Unlike most loaders here, it extends RedirectPresenter and hands the context
 * to that superclass instead of keeping its own copy. Each callback checks getView() for null
 * first. Results that arrive when there is no view are therefore dropped rather than dereferenced.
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

public class ModeSetLoader extends RedirectPresenter<LoadCallback<CommonBooleanRespones>> {


    private String modeName;

    public ModeSetLoader(Context context) {
        super(context);
    }

    public void setModeName(String modeName) {
        this.modeName = modeName;
    }


    @Override
    public void onStart2() {
        super.onStart2();
        requestModeSet();
    }

    private void requestModeSet() {
        Map<String, Object> map = new HashMap<>();
        // This is the only key sent. If setModeName was not called, its value is null.
        map.put("modeName", this.modeName);

        addSubscription(ApiClient.getInstance("normal")
                .verifyCode(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((CommonBooleanRespones) o);
                    }

                    // Only success and failure are distinguished; this handler has no redirect
                    // branch.
                    public void handleResult(CommonBooleanRespones respones) {
                        // A null view ends handling here, so neither onSuccess nor onFailed runs
                        // for this response.
                        if(getView() == null)return;

                        // A failure passes respones.errorMessage.
                        if (respones.isSuccess()) {
                            getView().onSuccess(respones);
                        } else
                            getView().onFailed(true, respones.errorMessage);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The same null guard protects the loading notice here and the error path
                        // below.
                        if(getView() != null)
                            getView().onStartLoad();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if(getView() != null)
                            getView().onFailed(true, e.getMessage());
                    }
                }));
    }

}
