/*
 * Sends a mode name to the checkPermission endpoint and reports the result to a load callback,
 * opening the login-redirect dialog when the server signals a redirect. It also maps tab indices
 * to fixed title strings. The caller sets the mode name, then onStart2 subscribes on an io thread
 * with delivery on the main thread. The subscription is registered so onDestroy cancels it.
 */
package jiguang.chat.presenter;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.entity.CommonBooleanRespones;
import jiguang.chat.network.ApiClient;
import jiguang.chat.network.DefaultFilterSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SwitchModePresenter extends RedirectPresenter<LoadCallback<CommonBooleanRespones>> {
    private String modeName;

    public SwitchModePresenter(Context context){
        super(context);
    }

    public void setModeName(String modeName) {
        this.modeName = modeName;
    }

    @Override
    public void onStart2() {
        super.onStart2();
        requestSwitchMode();
    }

    private void requestSwitchMode(){
        Map<String,Object> map = new HashMap<>();
        // modeName is the only query key and is null until setModeName runs.
        map.put("modeName",modeName);
        addSubscription(ApiClient.getInstance("normal").checkPermission(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber<CommonBooleanRespones>(){
                    @Override
                    public void onStart() {
                        super.onStart();
                        // getView() is not null-checked in these callbacks, so a view must be
                        // attached while the request runs.
                        getView().onStartLoad();
                    }

                    @Override
                    public void onNext(CommonBooleanRespones booleanRespones) {
                        handleResult(booleanRespones);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getView().onFailed(true,e.getMessage());
                    }

                    // Success passes the whole response to onSuccess, and a redirect opens the
                    // dialog without any view callback.
                    protected void handleResult(CommonBooleanRespones respones){
                        if(respones.isSuccess()){
                            getView().onSuccess(respones);
                        }else if(respones.isRedirect()){
                            onRedirect();
                        }else{
                            // A rejected response reports the server's error text.
                            getView().onFailed(true,respones.errorMessage);
                        }
                    }
                }));
    }

    /**
     * Indices 0 to 4 map to fixed tab labels, and any other index, including a negative one,
     * returns an empty string. This does not touch the request or the view.
     */
    public String getTabTitle(int newIndex) {
        switch (newIndex) {
            case 0:
                return "首页";
            case 1:
                return "通讯录";
            case 2:
                return "事务";
            case 3:
                return "我的应用";
            case 4:
                return "我的";
        }
        return "";
    }

}
