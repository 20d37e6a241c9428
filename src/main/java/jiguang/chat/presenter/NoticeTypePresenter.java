/*
 * Loads a page of notices of one type within a group and reports the bean to a load callback,
 * showing the login-redirect dialog on a redirect result. After setGroupId, setType and setPage,
 * onStart2 builds the query and subscribes on an io thread with delivery on the main thread. The
 * subscription goes into the composite that onDestroy cancels.
 */
package jiguang.chat.presenter;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.entity.NoticeItemBean;
import jiguang.chat.network.ApiClient;
import jiguang.chat.network.DefaultFilterSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NoticeTypePresenter extends RedirectPresenter<LoadCallback<NoticeItemBean>> {
    private String groupId;
    private String type;
    private int page;
    /**
     * Fixed at 10, since no setter changes it.
     */
    private int pageSize = 10;
    private Context context;


    public NoticeTypePresenter(Context context){
        super(context);
        this.context = context;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public void onStart2() {
        super.onStart2();
        requestNoticePage();
    }

    private void requestNoticePage(){
        Map<String,Object> map = new HashMap<>();
        map.put("groupId",groupId);
        // The page value is sent under both the page and pageNum keys, so page 2 yields page=2 and
        // pageNum=2 alongside pageSize=10.
        map.put("page",page);
        map.put("type",type);
        map.put("pageNum",page);
        map.put("pageSize",pageSize);
        addSubscription(ApiClient.getInstance("normal").getNoticeList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<NoticeItemBean>(){
                    @Override
                    public void onStart() {
                        super.onStart();
                        // getView() is called without a null check in every callback, so a view
                        // must stay attached.
                        getView().onStartLoad();
                    }

                    @Override
                    public void onNext(NoticeItemBean noticeBean) {
                        handleResult(noticeBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getView().onFailed(true,e.getMessage());
                    }
                    // A redirect gives the view neither onSuccess nor onFailed; other failures
                    // pass errorMessage with the flag true.
                    protected void handleResult(NoticeItemBean bean){
                        if(bean.isSuccess()){
                            getView().onSuccess(bean);
                        }else if(bean.isRedirect()){
                            onRedirect();
                        }else{
                            getView().onFailed(true,bean.errorMessage);
                        }
                    }
                }));
    }
}
