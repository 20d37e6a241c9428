/*
 * Loads the members of a group of a given type and passes the member list to a load callback, or
 * opens the login-redirect dialog on a redirect result. Setters supply groupId and groupType.
 * onStart2 then sends them as the query, subscribing on an io thread and delivering on the main
 * thread.
 */
package jiguang.chat.presenter;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jiguang.chat.entity.ClassMemberBean;
import jiguang.chat.network.ApiClient;
import jiguang.chat.network.DefaultFilterSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ClassMemberPresenter extends RedirectPresenter<LoadCallback<List<ClassMemberBean.ClassMember>>> {
    /**
     * Both values go into the query unchanged and are null until their setters run.
     */
    private String groupId;
    private String groupType;
    public ClassMemberPresenter(Context context){
        super(context);
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    @Override
    public void onStart2() {
        super.onStart2();
        requestMembers();
    }

    private void requestMembers(){
        Map<String,Object> map = new HashMap<>();
        map.put("groupId",groupId);
        map.put("groupType",groupType);
        addSubscription(ApiClient.getInstance("normal").getClassMembers(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<ClassMemberBean>(){
                    @Override
                    public void onStart() {
                        super.onStart();
                        // Subscriber onStart runs before the request is sent, so the view enters
                        // its loading state first; getView() is not null-checked here or in the
                        // other callbacks.
                        getView().onStartLoad();
                    }
                    @Override
                    public void onNext(ClassMemberBean classMemberBean) {
                        handleResult(classMemberBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getView().onFailed(true,e.getMessage());
                    }

                    // On success only bean.result, the member list, is passed rather than the
                    // whole bean. A redirect opens the dialog, and any other result reports
                    // errorMessage.
                    protected void handleResult(ClassMemberBean bean){
                        if(bean.isSuccess()){
                            getView().onSuccess(bean.result);
                        }else if(bean.isRedirect()){
                            onRedirect();
                        }else {
                            getView().onFailed(true,bean.errorMessage);
                        }
                    }
                }));
    }
}
