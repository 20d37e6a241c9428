/*
 * Fetches common entries of type 1 through postCommonTwo and reports start, success or failure to
 * the LoadCallback view. It extends BasePresenter rather than RedirectPresenter and has no
 * redirect branch, so every unsuccessful response goes to onFailed with its errorMessage. The call
 * runs on the io scheduler and results are observed on the main thread.
 */
package com.ixsara.educationfuture.presenter;

import java.util.HashMap;
import java.util.Map;

import com.ixsara.educationfuture.api.ApiClient;
import jiguang.chat.entity.CommonRespones;
import jiguang.chat.network.DefaultFilterSubscriber;
import jiguang.chat.presenter.BasePresenter;
import jiguang.chat.presenter.LoadCallback;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommonTypePresenter extends BasePresenter<LoadCallback<CommonRespones>> {

    @Override
    public void onStart2() {
        super.onStart2();
        loadCommonType();
    }

    private void loadCommonType() {
        Map<String, Object> map = new HashMap<>();
        // The type is fixed at 1 and there is no setter, so the request is the same on every
        // start.
        map.put("type", 1);
        Subscription s = ApiClient.getInstance("normal").postCommonTwo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber() {
                    @Override
                    public void onNext(Object commonRespones) {
                        // The cast assumes postCommonTwo emits a CommonRespones.
                        handleResult((CommonRespones) commonRespones);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        getView().onStartLoad();
                    }

                    public void handleResult(CommonRespones result) {
                        // There are only two outcomes here: success goes to onSuccess, and
                        // everything else goes to onFailed with the server's errorMessage.
                        if (result.isSuccess()) {
                            getView().onSuccess(result);
                        } else {
                            getView().onFailed(true, result.errorMessage);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Exceptions reach the view as a failure carrying their message.
                        getView().onFailed(true, e.getMessage());
                    }
                });
        addSubscription(s);
    }
}
