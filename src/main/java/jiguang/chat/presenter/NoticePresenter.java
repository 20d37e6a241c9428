/*
 * Loads a notice's details for one group and reports to a LoadCallback view. setGroupId,
 * setNoticeId and setNoticeType feed the map built in loadNoticeDetail, so they must be called
 * before onStart2, which runs the parent's start first. The request goes through
 * ApiClient.getNoticeDetails on the io scheduler and results are delivered on the main thread. A
 * successful bean goes to onSuccess, a redirect-flagged bean triggers onRedirect, and other beans
 * or transport errors reach onFailed.
 */
package jiguang.chat.presenter;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.entity.NoticeDetailsItemBean;
import jiguang.chat.network.ApiClient;
import jiguang.chat.network.DefaultFilterSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NoticePresenter extends RedirectPresenter<LoadCallback<NoticeDetailsItemBean>> {
    private Context context;
    private String groupId;
    private String noticeId;
    private String noticeType;

    public NoticePresenter(Context context){
        super(context);
        this.context=context;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setNoticeType(String noticeType) {
        this.noticeType = noticeType;
    }

    @Override
    public void onStart2() {
        super.onStart2();
        loadNoticeDetail();
    }

    private void loadNoticeDetail(){
        Map<String, Object> map = new HashMap<>();
        map.put("groupId", groupId);
        map.put("noticeId", noticeId);
        // The server key is "type", filled from noticeType; a setter that was never called leaves
        // the value null.
        map.put("type", noticeType);
        addSubscription(ApiClient.getInstance("normal").getNoticeDetails(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Runs after the parent's error handling; the view gets the exception's
                        // message as the failure text.
                        getView().onFailed(true, e.getMessage());
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((NoticeDetailsItemBean) o);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Runs when the subscription starts, so the view enters its loading state
                        // before the network call.
                        getView().onStartLoad();
                    }

                    public void handleResult(NoticeDetailsItemBean bean) {
                        // Success first, then redirect, then the server's errorMessage as the
                        // failure text.
                        if (bean.isSuccess()) {
                            getView().onSuccess(bean);
                        }else if(bean.isRedirect()){
                            onRedirect();
                        } else {
                            getView().onFailed(true, bean.errorMessage);
                        }
                    }
                }));
    }
}
