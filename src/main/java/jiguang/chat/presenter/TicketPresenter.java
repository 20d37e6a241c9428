/*
 * Sends a ticket to the getCommonStringResponse endpoint and reports the string response to a load
 * callback. The caller sets the ticket and calls onStart2. That call subscribes on an io thread,
 * delivers on the main thread and adds the subscription to the composite that onDestroy cancels.
 */
package jiguang.chat.presenter;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.entity.CommonStringRespones;
import jiguang.chat.network.ApiClient;
import jiguang.chat.network.DefaultFilterSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TicketPresenter extends BasePresenter<LoadCallback<CommonStringRespones>>{
    private String ticket;
    /**
     * Takes no Context; because it extends BasePresenter rather than RedirectPresenter, it has no
     * redirect dialog.
     */
    public TicketPresenter(){
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    @Override
    public void onStart2() {
        super.onStart2();
        requestTicket();
    }

    private void requestTicket(){
        Map<String,Object> map = new HashMap<>();
        // ticket is the only query key and is null until setTicket runs.
        map.put("ticket",ticket);
        addSubscription(ApiClient.getInstance("normal").getCommonStringResponse(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new DefaultFilterSubscriber<CommonStringRespones>(){
                @Override
                public void onStart() {
                    super.onStart();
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

                // A failed response, whatever its cause, goes to onFailed with errorMessage and
                // the flag true.
                protected void handleResult(CommonStringRespones respones){
                    if(respones.isSuccess()){
                        getView().onSuccess(respones);
                    }else{
                        getView().onFailed(true,respones.errorMessage);
                    }
                }

            }));
    }
}
