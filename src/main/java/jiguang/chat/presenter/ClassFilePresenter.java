/*
 * Loads one page of a group's files and reports it to a load callback, or opens the login-redirect
 * dialog when the server signals a redirect. The caller sets the group id and page, then calls
 * onStart2, which builds the query and subscribes on an io thread with results on the main thread.
 * The callbacks call getView() with no null check, so a view is expected to stay attached until
 * the request ends.
 */
package jiguang.chat.presenter;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.entity.ClassFileBean;
import jiguang.chat.network.ApiClient;
import jiguang.chat.network.DefaultFilterSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ClassFilePresenter extends RedirectPresenter<LoadCallback<ClassFileBean>> {
    private String groupId;
    private int page;
    /**
     * Static and public, so it is shared by every instance, and changing it alters the page size
     * of all later requests from this class.
     */
    public static int pageSize = 10;
    public ClassFilePresenter(Context context){
        super(context);
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public void onStart2() {
        super.onStart2();
        requestClassFiles();
    }

    private void requestClassFiles(){
        // The query keys are groupId, page and size; with page 2 and the default size the server
        // receives page=2 and size=10.
        Map<String,Object> map = new HashMap<>();
        map.put("groupId",groupId);
        map.put("page",page);
        map.put("size",pageSize);
        addSubscription(ApiClient.getInstance("normal").getClassFiles(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<ClassFileBean>(){
                    @Override
                    public void onStart() {
                        super.onStart();
                        getView().onStartLoad();
                    }

                    @Override
                    public void onNext(ClassFileBean classFileBean) {
                        handleResult(classFileBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getView().onFailed(true,e.getMessage());
                    }

                    // Success hands the whole bean to onSuccess and a redirect opens the shared
                    // dialog without any view call. Anything else reports errorMessage with the
                    // flag true.
                    protected void handleResult(ClassFileBean bean){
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
