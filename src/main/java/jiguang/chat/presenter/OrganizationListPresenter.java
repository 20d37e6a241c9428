/*
 * Fetches a list of organizations and hands it to an OrganizationListView. onStart2 subscribes to
 * getOrganizationDetail on an io thread, delivers on the main thread and keeps the subscription
 * for onDestroy.
 */
package jiguang.chat.presenter;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

import jiguang.chat.entity.OrganizationInfoBean;
import jiguang.chat.network.ApiClient;
import jiguang.chat.network.DefaultFilterSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrganizationListPresenter extends BasePresenter<OrganizationListPresenter.OrganizationListView> {
    private Context context;
    public OrganizationListPresenter(Context context){
        this.context = context;
    }

    @Override
    public void onStart2() {
        super.onStart2();
        requestOrganizationList();
    }

    private void requestOrganizationList(){
        // The map is sent empty, because nothing is added to it before the call.
        HashMap<String,Object> map = new HashMap<>();

        addSubscription(ApiClient.getInstance("normal").getOrganizationDetail(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new DefaultFilterSubscriber<OrganizationInfoBean>(){
                @Override
                public void onStart() {
                    super.onStart();
                    getView().showLoading();
                }

                @Override
                public void onNext(OrganizationInfoBean organizationInfoBean) {
                    handleResult(organizationInfoBean);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    // Transport failures pass false for isShowDialog, while server rejections pass
                    // true.
                    getView().showError(false,e.getMessage());
                }

                // Success passes bean.result, the organization list, to showOrganizationList.
                // There is no redirect branch, so every other result goes to showError.
                protected void handleResult(OrganizationInfoBean bean){
                    if(bean.isSuccess()){
                        getView().showOrganizationList(bean.result);
                    }else{
                        getView().showError(true,bean.errorMessage);
                    }
                }
            }));
        }

   /**
    * The view receives showLoading at subscription, then showOrganizationList or showError; none
    * of these calls are guarded by a null check on getView().
    */
   public interface OrganizationListView{
        void showOrganizationList(List<OrganizationInfoBean.OrganizationInfo> organizationInfos);
        void showError(boolean isShowDialog,String msg);
        void showLoading();
    }
}
