/*
 * Loads a friend's information through ApiClient when the presenter starts and reports to the
 * attached LoadCallback view: onStartLoad when the subscription starts, then either onSuccess or
 * onFailed. The request runs on the io scheduler, and its results are delivered on the Android
 * main thread.
 */
package com.ixsara.educationfuture.presenter;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.entity.CommonRespones;
import jiguang.chat.network.DefaultFilterSubscriber;
import jiguang.chat.presenter.BasePresenter;
import jiguang.chat.presenter.LoadCallback;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.ixsara.educationfuture.api.ApiClient;

public class FriendInfoPresenter extends BasePresenter<LoadCallback<CommonRespones>> {

    private String friendId;

    /**
     * Must be called before onStart2; otherwise the request map carries a null friendId.
     */
    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    @Override
    public void onStart2() {
        // The base start logic runs first, and then the request is sent.
        super.onStart2();
        loadFriendInfo();
    }

    private void loadFriendInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("friendId", friendId);
        addSubscription(ApiClient.getInstance("normal").
                postCommonFive(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber(){
                    @Override
                    public void onNext(Object o) {
                        // The emitted item is cast to CommonRespones; a response whose isSuccess
                        // is false is reported as a failure with its errorMessage.
                        handleResponse((CommonRespones) o);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        getView().onStartLoad();
                    }

                    public void handleResponse(CommonRespones commonRespones) {
                        if (commonRespones.isSuccess()) {
                            getView().onSuccess(commonRespones);
                        } else {
                            getView().onFailed(true, commonRespones.errorMessage);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Transport and parsing errors also end in onFailed, carrying the
                        // exception's message, after the base subscriber has handled them.
                        getView().onFailed(true, e.getMessage());
                    }
                })
        );
    }
}
