/*
 * Fetches related friends from the server, optionally filtered by a keyword. Loading, success and
 * failure are reported through the LoadCallback view, and redirects go through the parent
 * presenter's onRedirect. The request starts from onStart2. Work runs on the io scheduler, and the
 * result is handled on the Android main thread.
 */
package com.ixsara.educationfuture.presenter;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.entity.RelatedFriendsBean;
import jiguang.chat.network.DefaultFilterSubscriber;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.presenter.RedirectPresenter;

import com.ixsara.educationfuture.api.ApiClient;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchFriendsPresenter extends RedirectPresenter<LoadCallback<RelatedFriendsBean>> {

    private String keyWords;

    public SearchFriendsPresenter(Context context) {
        super(context);
    }

    @Override
    public void onStart2() {
        super.onStart2();
        searchFriends();
    }

    private void searchFriends() {
        Map<String, Object> params = new HashMap<>();
        // A null or empty keyword leaves the map empty, so the request carries no keyWords
        // parameter at all rather than an empty one.
        if (!TextUtils.isEmpty(keyWords)) {
            params.put("keyWords", this.keyWords);
        }
        addSubscription(
                ApiClient.getInstance("normal").getRelatedFriendsTwo(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DefaultFilterSubscriber() {

                            @Override
                            public void onNext(Object obj) {
                                handleRelatedFriends((RelatedFriendsBean) obj);
                            }

                            @Override
                            public void onStart() {
                                super.onStart();
                                getView().onStartLoad();
                            }

                            // Order matters: success wins over redirect, a redirect skips the view
                            // entirely, and any other response fails with errorMessage. Network
                            // errors reach onFailed through onError, carrying the exception's
                            // message.
                            public void handleRelatedFriends(RelatedFriendsBean userRespones) {
                                if (userRespones.isSuccess()) {
                                    getView().onSuccess(userRespones);
                                } else if (userRespones.isRedirect()) {
                                    onRedirect();
                                } else {
                                    getView().onFailed(true, userRespones.errorMessage);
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
