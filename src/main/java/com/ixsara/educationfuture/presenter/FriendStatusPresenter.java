/*
 * Sends a friend id and an integer status to the server through an RxJava call and reports
 * loading, success or failure to the attached view. The request starts when the base presenter's
 * onStart2 hook fires, so setFriendId and setStatus must be called before that. Network work is
 * subscribed on the io scheduler, results are observed on the Android main thread, and the
 * subscription is registered through addSubscription.
 */
package com.ixsara.educationfuture.presenter;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.entity.CommonRespones;
import com.ixsara.educationfuture.bean.UserInfoBean;
import jiguang.chat.network.DefaultFilterSubscriber;
import jiguang.chat.presenter.BasePresenter;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.utils.UserInfoHelper;

import com.ixsara.educationfuture.api.ApiClient;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FriendStatusPresenter extends BasePresenter<LoadCallback<CommonRespones>> {

    private String friendId;
    private int status;
    private UserInfoBean currentUser = UserInfoHelper.getInstance().getUserInfo();

    public FriendStatusPresenter() {

    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The superclass hook runs first, then the request is started.
     */
    @Override
    public void onStart2() {
        super.onStart2();
        updateFriendStatus();
    }

    private void updateFriendStatus() {
        // The status is boxed into the Object-valued map as an Integer. An unset status is sent as
        // 0, and an unset friend id as null.
        Map<String, Object> params = new HashMap<>();
        params.put("friendId", this.friendId);
        params.put("status", this.status);
        addSubscription(
                ApiClient.getInstance("normal").postCommonThree(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DefaultFilterSubscriber() {

                            @Override
                            public void onNext(Object obj) {
                                handleStatusResult((CommonRespones) obj);
                            }

                            @Override
                            public void onStart() {
                                super.onStart();
                                getView().onStartLoad();
                            }

                            // A response whose isSuccess() is false is reported to the view as a
                            // failure, using the server's errorMessage. Transport errors arrive
                            // separately in onError and report the exception's message instead.
                            public void handleStatusResult(CommonRespones commonRespones) {
                                if (commonRespones.isSuccess()) {
                                    getView().onSuccess(commonRespones);
                                } else {
                                    getView().onFailed(true, commonRespones.errorMessage);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                getView().onFailed(true, e.getMessage());
                            }
                        })
        );
    }
}
