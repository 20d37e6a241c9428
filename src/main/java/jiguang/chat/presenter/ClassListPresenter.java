/*
 * Fetches the class list of the signed-in user and hands it to a ClassListView. onStart2 reads the
 * user id from UserInfoHelper, subscribes to getClassList on an io thread and reports on the main
 * thread. The subscription is tracked, so onDestroy cancels it.
 */
package jiguang.chat.presenter;

import android.content.Context;

import java.util.List;

import jiguang.chat.entity.ClassListBean;
import com.ixsara.educationfuture.bean.UserInfoBean;
import jiguang.chat.network.ApiClient;
import jiguang.chat.network.DefaultFilterSubscriber;
import jiguang.chat.utils.UserInfoHelper;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ClassListPresenter extends BasePresenter<ClassListPresenter.ClassListView> {
    private Context context;
    public ClassListPresenter(Context context){
        this.context = context;

    }

    @Override
    public void onStart2() {
        super.onStart2();
        requestClassList();
    }

    private void requestClassList(){
        // Expects stored user info, because getUserId() is called on the result without a null
        // check.
        UserInfoBean userInfoBean = UserInfoHelper.getInstance(context).getUserInfo();
        addSubscription(ApiClient.getInstance("normal").getClassList(userInfoBean.getUserId())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new DefaultFilterSubscriber<ClassListBean>(){
                @Override
                public void onStart() {
                    super.onStart();
                    getView().showLoading();
                }
                @Override
                public void onNext(ClassListBean classListBean) {
                   handleResult(classListBean);
                }

                // Success is decided by the sign field rather than isSuccess, and there is no
                // redirect branch. Any result with sign false goes to showError with the dialog
                // flag true.
                protected void handleResult(ClassListBean bean){
                    if(bean.sign) {
                        getView().showClassList(bean.getData());
                    }else{
                        getView().showError(true,bean.msg);
                    }
                }
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    // Transport failures pass false for isShowDialog, unlike server rejections,
                    // which pass true.
                    getView().showError(false,e.getMessage());
                }
            }));
    }

    /**
     * Implemented by the screen: it gets showLoading when the request starts, then showClassList
     * or showError with the outcome.
     */
    public interface ClassListView {
        void showClassList(List<ClassListBean.ClassBean> classBeen);
        void showError(boolean isShowDialog,String msg);
        void showLoading();
    }
}
