/*
 * Loads one notice's details by thingId and reports to a LoadCallback view. setThingId must run
 * before onStart2, which after the parent's start calls getNoticeDetailsById on the io scheduler
 * and delivers on the main thread through a subscription registered with addSubscription. A
 * successful bean goes to onSuccess, a redirect-flagged bean triggers onRedirect, and any other
 * bean reaches onFailed with its errorMessage.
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

public class NoticeDetailPresenter extends RedirectPresenter<LoadCallback<NoticeDetailsItemBean>> {
    private Context context;
    private String thingId;

    public NoticeDetailPresenter(Context context){
        super(context);
        this.context=context;
    }

    public void setThingId(String thingId) {
        this.thingId = thingId;
    }

    @Override
    public void onStart2() {
        super.onStart2();
        loadNoticeDetail();
    }

    private void loadNoticeDetail(){
        Map<String, Object> map = new HashMap<>();
        map.put("thingId", thingId);
        addSubscription(ApiClient.getInstance("normal").getNoticeDetailsById(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber() {
                    @Override
                    public void onError(Throwable e) {
                        // The parent handler runs before the view is told, and the view then gets
                        // the exception's message, which may be null.
                        super.onError(e);
                        getView().onFailed(true, e.getMessage());
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((NoticeDetailsItemBean) o);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Tells the view loading has begun, before any response can arrive.
                        getView().onStartLoad();
                    }

                    public void handleResult(NoticeDetailsItemBean bean) {
                        // Success is checked before the redirect flag, so only a failed bean can
                        // trigger a redirect.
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
