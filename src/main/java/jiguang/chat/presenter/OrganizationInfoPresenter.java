/*
 * Fetches the details of one organization group and shows them on an OrganizationInfoView, or
 * opens the login-redirect dialog when the server signals a redirect. The caller sets groupId and
 * calls onStart2, which subscribes to getOrganizationInfo on an io thread and delivers on the main
 * thread. The subscription is held, so onDestroy cancels it. The view gets showLoading first, then
 * showOrganization or showError.
 */
package jiguang.chat.presenter;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.entity.OrganizationInfo;
import jiguang.chat.network.ApiClient;
import jiguang.chat.network.DefaultFilterSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrganizationInfoPresenter extends RedirectPresenter<OrganizationInfoPresenter.OrganizationInfoView> {
    private String groupId;
    private Context context;
    public OrganizationInfoPresenter(Context context){
        super(context);
        this.context = context;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    @Override
    public void onStart2() {
        super.onStart2();
        requestOrganization();

    }

    private void requestOrganization(){
        Map<String,Object> map = new HashMap<>();
        // groupId is the only query key and is null until setGroupId runs.
        map.put("groupId",groupId);
        addSubscription(ApiClient.getInstance("normal").getOrganizationInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<OrganizationInfo>(){
                            @Override
                            public void onStart() {
                                super.onStart();
                                getView().showLoading();
                            }

                            @Override
                            public void onNext(OrganizationInfo organizationInfo) {
                                handleResult(organizationInfo);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                // Transport errors pass true for isShowDialog, the same flag this
                                // presenter uses for server rejections.
                                getView().showError(true, e.getMessage());
                            }

                            // Success passes the whole info object to showOrganization. A redirect
                            // calls onRedirect and makes no view call. Any other result reports
                            // errorMessage.
                            protected void handleResult(OrganizationInfo info) {
                                if (info.isSuccess()) {
                                    getView().showOrganization(info);
                                }else if(info.isRedirect()){
                                    onRedirect();
                                }else{
                                    getView().showError(true, info.errorMessage);
                                }

                            }
                        }
                ));
    }

    /**
     * Implemented by the screen; all of its calls arrive on the main thread because of observeOn.
     */
    public interface OrganizationInfoView {
        void showOrganization(OrganizationInfo info);
        void showError(boolean isShowDialog,String msg);
        void showLoading();
    }
}
