/*
 * Sends a read confirmation for one notice in a group on behalf of a user and reports the server's
 * response to a load callback. The caller sets groupId, noticeId and userId, then calls onStart2.
 * That call subscribes to getCommonResponse on an io thread with delivery on the main thread. Each
 * callback returns early when getView() is null, so nothing is reported without an attached view.
 */
package jiguang.chat.presenter;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.entity.CommonRespones;
import jiguang.chat.network.ApiClient;
import jiguang.chat.network.DefaultFilterSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReadConfirmPresenter extends BasePresenter<LoadCallback<CommonRespones>> {
    private String groupId;
    private String noticeId;
    private String userId;
    private Context context;
    public ReadConfirmPresenter(Context context){
        this.context = context;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void onStart2() {
        super.onStart2();
        requestConfirm();
    }

    private void requestConfirm(){
        // The three setter values become the query keys groupId, noticeId and userId; any value
        // left unset is put into the map as null.
        Map<String,Object> map = new HashMap<>();
        map.put("groupId",groupId);
        map.put("noticeId",noticeId);
        map.put("userId",userId);
        addSubscription(ApiClient.getInstance("normal").getCommonResponse(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new DefaultFilterSubscriber<CommonRespones>(){
                @Override
                public void onStart() {
                    super.onStart();
                    if(getView() == null)return;
                    getView().onStartLoad();
                }

                @Override
                public void onNext(CommonRespones commonRespones) {
                    handleResult(commonRespones);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    if(getView() == null)return;
                    getView().onFailed(true,e.getMessage());
                }

                // There is no redirect branch: a failed response goes to onFailed with
                // errorMessage and the flag true.
                protected void handleResult(CommonRespones respones){
                    if(getView() == null)return;
                    if(respones.isSuccess()){
                        getView().onSuccess(respones);
                    }else{
                        getView().onFailed(true,respones.errorMessage);
                    }
                }
            }));
    }
}
