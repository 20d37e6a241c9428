/*
 * Sends a dynamic id to the getCommonString endpoint and reports the string response to a load
 * callback. The caller sets the id and calls onStart2. That call subscribes on an io thread,
 * delivers on the main thread and keeps the subscription for onDestroy to cancel.
 */
package jiguang.chat.presenter;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.entity.CommonStringRespones;
import jiguang.chat.network.ApiClient;
import jiguang.chat.network.DefaultFilterSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DynamicPresenter extends BasePresenter<LoadCallback<CommonStringRespones>>{
    private Context context;
    private String dynamicId;
    public DynamicPresenter(Context context){
        this.context = context;

    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    @Override
    public void onStart2() {
        super.onStart2();
        requestDynamic();
    }

    private void requestDynamic(){
        Map<String,Object> map = new HashMap<>();
        // dynamicId is the only query key; if the setter never ran, null is put into the map.
        map.put("dynamicId",dynamicId);
        addSubscription(ApiClient.getInstance("normal").getCommonString(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<CommonStringRespones>(){
                    @Override
                    public void onStart() {
                        super.onStart();
                        // getView() is not null-checked, so a view must be attached before
                        // onStart2.
                        getView().onStartLoad();
                    }
                    @Override
                    public void onNext(CommonStringRespones respones) {
                        handleResult(respones);
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getView().onFailed(true,e.getMessage());
                    }

                    // There is no redirect branch: any unsuccessful response goes to onFailed with
                    // errorMessage and the flag true.
                    protected void handleResult(CommonStringRespones respones){
                        if(respones.isSuccess()) {
                            getView().onSuccess(respones);
                        }else{
                            getView().onFailed(true,respones.errorMessage);
                        }
                    }

                }));
    }

}
