/*
 * Searches related friends by keyword through ApiClient's "normal" instance and passes the
 * RelatedFriendsBean result to a LoadCallback view. setKeywords() must be called before
 * onStart2(). onStart2() calls searchFriends(), which builds a one-key parameter map and
 * subscribes, with the request on the io scheduler and callbacks on the main thread. The view
 * first gets onStartLoad. It then gets onSuccess, a redirect through onRedirect(), or onFailed
 * with the server message or the exception message.
 */
package com.ixsara.educationfuture.presenter;

import android.content.Context;

import com.ixsara.educationfuture.api.ApiClient;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.network.DefaultFilterSubscriber;
import jiguang.chat.entity.RelatedFriendsBean;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.presenter.RedirectPresenter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RelatedFriendsPresenter2 extends RedirectPresenter<LoadCallback<RelatedFriendsBean>> {
    private String keywords;

    public RelatedFriendsPresenter2(Context context) {
        super(context);
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    @Override
    public void onStart2() {
        super.onStart2();
        searchFriends();
    }

    private void searchFriends() {
        Map<String, Object> params = new HashMap<>();
        // A null keywords value is still put, because HashMap accepts null values.
        params.put("keywords", keywords);
        addSubscription(ApiClient.getInstance("normal").getRelatedFriendsThree(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((RelatedFriendsBean) o);
                    }


                    @Override
                    public void onStart() {
                        super.onStart();
                        getView().onStartLoad();
                    }

                    // Success is tested first, then redirect. Any other bean reports its
                    // errorMessage with the true flag.
                    public void handleResult(RelatedFriendsBean bean) {
                        if (bean.isSuccess()) {
                            getView().onSuccess(bean);
                        } else if (bean.isRedirect()) {
                            onRedirect();
                        } else
                            getView().onFailed(true, bean.errorMessage);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Errors from the stream itself end up here, not in handleResult, and
                        // report the throwable's message.
                        getView().onFailed(true, e.getMessage());
                    }
                }));
    }
}
