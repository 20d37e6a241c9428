/*
 * Fetches the top message of a group, optionally for one student, and reports to a LoadCallback
 * view. onStart2 runs the parent's start and then loadTopMessage, which asks
 * ApiClient.getTopMessage for page 1 with page size 1 on the io scheduler and delivers on the main
 * thread. Because it extends BasePresenter, an unsuccessful bean always goes to onFailed with its
 * errorMessage, and there is no redirect branch. groupId and studentId are read from the fields
 * when the request is built.
 */
package jiguang.chat.presenter;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.entity.TopMsgBean;
import jiguang.chat.network.ApiClient;
import jiguang.chat.network.DefaultFilterSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TopMsgPresenter extends BasePresenter<LoadCallback<TopMsgBean>> {

    private Context context;
    private String groupId;
    private String topMsgId;
    private String studentId; //非必输

    public TopMsgPresenter(Context context){
        this.context=context;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setTopMsgId(String topMsgId) {
        this.topMsgId = topMsgId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    @Override
    public void onStart2() {
        super.onStart2();
        loadTopMessage();
    }

    private void loadTopMessage(){
        Map<String, Object> map = new HashMap<>();
        map.put("groupId", groupId);
        // Both null and "" skip the key, so without a student the request has only groupId and the
        // paging values.
        if(!TextUtils.isEmpty(studentId)){
            map.put("studentId", studentId);
        }
        // Page 1 of size 1 asks the server for a single entry per request.
        map.put("pageNum",1);
        map.put("pageSize",1);
        addSubscription(ApiClient.getInstance("normal").getTopMessage(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((TopMsgBean) o);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Called once the subscription starts, before the request result.
                        getView().onStartLoad();
                    }

                    public void handleResult(TopMsgBean bean) {
                        // Two outcomes only: onSuccess with the bean, or onFailed with the
                        // server's error text.
                        if (bean.isSuccess()) {
                            getView().onSuccess(bean);
                        }else {
                            getView().onFailed(true, bean.errorMessage);
                        }
                    }

                    @Override
                    public void onError(Throwable e1) {
                        super.onError(e1);
                        // Transport errors reach the view with the exception's message after the
                        // parent's onError.
                        getView().onFailed(true, e1.getMessage());
                    }
                }));
    }
}
