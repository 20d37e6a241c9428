/*
 * Reports a notice's read state to the server and passes the response to a load callback. The
 * caller sets noticeId, groupId, type and readState, then calls onStart2. That call sends them
 * through getReadNotice on an io thread and delivers on the main thread, keeping the subscription
 * for onDestroy.
 */
package jiguang.chat.presenter;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.entity.ReadNoticeBean;
import jiguang.chat.network.ApiClient;
import jiguang.chat.network.DefaultFilterSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReadNoticePresenter extends BasePresenter<LoadCallback<ReadNoticeBean>> {
    private String noticeId;
    private String groupId;
    private String type;
    /**
     * A primitive, so if setReadState is never called its value is 0 and 0 is sent.
     */
    private int readState;
    private Context context;
    public ReadNoticePresenter(Context context){
        this.context = context;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setReadState(int readState) {
        this.readState = readState;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void onStart2() {
        super.onStart2();
        requestMarkRead();
    }

    private void requestMarkRead(){
        Map<String,Object> map = new HashMap<>();
        map.put("noticeId",noticeId);
        map.put("groupId",groupId);
        map.put("readState",readState);
        // The query keys match the field names, and readState goes in as an autoboxed Integer.
        map.put("type",type);

        addSubscription(ApiClient.getInstance("normal").getReadNotice(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new DefaultFilterSubscriber<ReadNoticeBean>(){
                @Override
                public void onStart() {
                    super.onStart();
                    // getView() is used without a null check in every callback here.
                    getView().onStartLoad();
                }

                @Override
                public void onNext(ReadNoticeBean readNoticeBean) {
                    handleResult(readNoticeBean);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    getView().onFailed(true,e.getMessage());
                }

                // There is no redirect branch; a failed response reports errorMessage with the
                // flag true.
                protected void handleResult(ReadNoticeBean bean){
                    if(bean.isSuccess()){
                        getView().onSuccess(bean);
                    }else{
                        getView().onFailed(true,bean.errorMessage);
                    }
                }
            }));
    }
}
