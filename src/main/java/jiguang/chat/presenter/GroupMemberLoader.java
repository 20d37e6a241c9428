/*
 * Posts a group id and the current user's id to ApiClient's removeClassMember call, and reports
 * the BaseResponse to a LoadCallback view. The group id comes from setGroupId. The user id is read
 * from UserInfoHelper only when onStart2 fires, so the stored user info must already exist at that
 * point. Results are observed on the main thread, and sign selects success or failure.
 */
package jiguang.chat.presenter;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.entity.BaseResponse;
import jiguang.chat.network.ApiClient;
import jiguang.chat.network.DefaultFilterSubscriber;
import jiguang.chat.utils.UserInfoHelper;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GroupMemberLoader extends BasePresenter<LoadCallback<BaseResponse>> {
    /**
     * Used only to reach UserInfoHelper when the request is built.
     */
    private Context context;
    private String groupId;

    public GroupMemberLoader(Context context) {
        this.context = context;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    @Override
    public void onStart2() {
        super.onStart2();
        requestGroupMember();
    }

    private void requestGroupMember() {
        Map<String, Object> map = new HashMap<>();
        // getUserInfo() is dereferenced directly, so a missing user record throws here before any
        // request is made.
        String userId = UserInfoHelper.getInstance(context).getUserInfo().getUserId();
        map.put("groupId", this.groupId);
        map.put("userId", userId);

        addSubscription(ApiClient.getInstance("normal")
                .removeClassMember(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((BaseResponse) o);
                    }

                    public void handleResult(BaseResponse response) {
                        if (response.sign) {
                            getView().onSuccess(response);
                        } else
                            getView().onFailed(true, response.msg);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        getView().onStartLoad();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base handler runs first. The exception message, which Throwable
                        // allows to be null, then goes to onFailed.
                        super.onError(e);
                        getView().onFailed(true, e.getMessage());
                    }
                }));
    }
}
