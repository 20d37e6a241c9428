/*
 * Asks the server, through ApiClient's "normal" instance, to send a code to a phone number for a
 * given send type. It reports the CommonBooleanRespones result to a LoadCallback view. The class
 * extends BasePresenter rather than RedirectPresenter, so there is no redirect branch. A
 * successful response goes to onSuccess, and every other response or error goes to onFailed.
 */
package com.ixsara.educationfuture.presenter;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.network.DefaultFilterSubscriber;
import jiguang.chat.entity.CommonBooleanRespones;
import jiguang.chat.presenter.BasePresenter;
import jiguang.chat.presenter.LoadCallback;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.ixsara.educationfuture.api.ApiClient;

public class SendCodePresenter extends BasePresenter<LoadCallback<CommonBooleanRespones>> {
    private String phone;
    /**
     * Defaults to 0 when setSendType() is not called. It is boxed to an Integer when put into the
     * parameter map.
     */
    private int sendType;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    @Override
    public void onStart2() {
        super.onStart2();
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("sendType", sendType);
        // The request runs on the io scheduler, and every callback below runs on the main thread,
        // so getView() is used directly.
        addSubscription(ApiClient.getInstance("normal").checkBooleanThree(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((CommonBooleanRespones) o);
                    }


                    @Override
                    public void onStart() {
                        super.onStart();
                        getView().onStartLoad();
                    }

                    public void handleResult(CommonBooleanRespones respones) {
                        // With no redirect case, a redirect response counts as a failure and
                        // reports its errorMessage.
                        if (respones.isSuccess()) {
                            getView().onSuccess(respones);
                        } else
                            getView().onFailed(true, respones.errorMessage);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getView().onFailed(true, e.getMessage());
                    }
                }));
    }
}
