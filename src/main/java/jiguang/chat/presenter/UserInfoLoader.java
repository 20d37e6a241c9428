/*
 * Fetches a user's information by id through ApiClient's getCommonRespones and passes the
 * CommonRespones to a LoadCallback view. setUserId must run before onStart2, since the map is
 * built at request time. Like PunchCommentLoader, it takes no Context and uses the default
 * constructor.
 */
package jiguang.chat.presenter;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.entity.CommonRespones;
import jiguang.chat.network.ApiClient;
import jiguang.chat.network.DefaultFilterSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 远程获取用户信息
 */

public class UserInfoLoader extends BasePresenter<LoadCallback<CommonRespones>> {

    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void onStart2() {
        super.onStart2();
        requestUserInfo();
    }

    private void requestUserInfo() {
        Map<String, Object> map = new HashMap<>();
        // This is the only parameter; an unset id goes in as null.
        map.put("userId", this.userId);

        addSubscription(ApiClient.getInstance("normal")
                .getCommonRespones(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((CommonRespones) o);
                    }

                    public void handleResult(CommonRespones respones) {
                        // isSuccess picks onSuccess. Otherwise, errorMessage goes to onFailed with
                        // showToast set to true.
                        if (respones.isSuccess()) {
                            getView().onSuccess(respones);
                        } else
                            getView().onFailed(true, respones.errorMessage);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Fires when subscribe is called, before the user data returns.
                        getView().onStartLoad();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getView().onFailed(true, e.getMessage());
                    }
                }));
    }
}
