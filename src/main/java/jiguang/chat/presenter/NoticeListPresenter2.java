/*
 * Loads a page of notices for a group and reports the bean to a load callback, opening the
 * login-redirect dialog when the server signals a redirect. The caller sets groupId and pageNum,
 * then onStart2 sends them with a fixed page size. It subscribes on an io thread and delivers on
 * the main thread. The callbacks call getView() without a null check.
 */
package jiguang.chat.presenter;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.entity.NoticeItemBean;
import jiguang.chat.network.ApiClient;
import jiguang.chat.network.DefaultFilterSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NoticeListPresenter2 extends RedirectPresenter<LoadCallback<NoticeItemBean>> {
    private String groupId;
    private int pageNum;
    /**
     * Fixed at 10 with no setter, so every request asks for 10 items.
     */
    private int pageSize = 10;
    private Context context;
    public NoticeListPresenter2(Context context){
        super(context);
        this.context = context;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    @Override
    public void onStart2() {
        super.onStart2();
        requestNotices();
    }

    private void requestNotices(){
        Map<String,Object> map = new HashMap<>();
        map.put("groupId",groupId);
        // With pageNum 3 the query carries groupId, pageNum=3 and pageSize=10.
        map.put("pageNum",pageNum);
        map.put("pageSize",pageSize);

       addSubscription(ApiClient.getInstance("normal").getNoticeItem(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new DefaultFilterSubscriber<NoticeItemBean>(){
                @Override
                public void onStart() {
                    super.onStart();
                    getView().onStartLoad();
                }

                @Override
                public void onNext(NoticeItemBean noticeItemBean) {
                    handleResult(noticeItemBean);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    getView().onFailed(true,e.getMessage());
                }

                // A redirect calls onRedirect, and the view receives neither onSuccess nor
                // onFailed.
                protected void handleResult(NoticeItemBean bean){
                    // Logs the success flag for every result before branching.
                    Log.e("TAG", "onNext: "+bean.isSuccess());
                    if(bean.isSuccess()){
                        getView().onSuccess(bean);
                    }else if(bean.isRedirect()){
                        onRedirect();
                    } else{
                        getView().onFailed(true,bean.errorMessage);
                    }
                }
            }));
    }
}
