/*
 * Sends one affair record to the server and reports the outcome to a load callback. The caller
 * sets the affair with setAffair and then calls onStart2. That call subscribes to sendAffair on an
 * io thread and delivers results on the Android main thread. The subscription goes into the
 * inherited composite, so onDestroy cancels it. Every callback first checks getView() and reports
 * nothing when it returns null.
 */
package jiguang.chat.presenter;

import jiguang.chat.entity.CommonBooleanRespones;
import jiguang.chat.entity.SendAffairBean;
import jiguang.chat.network.ApiClient;
import jiguang.chat.network.DefaultFilterSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AffairSendPresenter extends BasePresenter<LoadCallback<CommonBooleanRespones>> {
    /**
     * Passed to sendAffair unchanged; it is null until setAffair runs.
     */
    private SendAffairBean affair;

    public void setAffair(SendAffairBean affair) {
        this.affair = affair;
    }

    @Override
    public void onStart2() {
        super.onStart2();
        addSubscription(ApiClient.getInstance("normal").sendAffair(affair)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<CommonBooleanRespones>(){
                    @Override
                    public void onStart() {
                        super.onStart();
                        if(getView() == null) return;
                        getView().onStartLoad();
                    }

                    @Override
                    public void onNext(CommonBooleanRespones commonBooleanRespones) {
                        handleResult(commonBooleanRespones);

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if(getView() == null) return;
                        getView().onFailed(true,e.getMessage());
                    }

                    // Success passes the whole response to onSuccess; any other outcome passes
                    // errorMessage to onFailed with the flag true.
                    protected void handleResult(CommonBooleanRespones respones){
                        if(getView() == null) return;
                            if(respones.isSuccess()){
                                getView().onSuccess(respones);
                            }else {
                                getView().onFailed(true,respones.errorMessage);
                            }
                        }
                }));
    }
}
