/*
 * Submits registration details for an organisation. The stored bean is serialized to JSON, parsed
 * back into a map, and sent through a service built without a session, and the returned login bean
 * is reported to the LoadCallback view. setRequestData must be called before onStart2 starts the
 * request. Work runs on the io scheduler, and results are delivered on the Android main thread.
 */
package com.ixsara.educationfuture.presenter;

import com.alibaba.fastjson.JSONObject;
import com.ixsara.educationfuture.bean.RegisterIdentifyInfoBean;
import com.galtalin.baselib.utils.JsonUtils;

import java.util.Map;

import jiguang.chat.entity.UserLoginBean;
import jiguang.chat.network.ApiService;
import jiguang.chat.network.DefaultFilterSubscriber;
import jiguang.chat.presenter.BasePresenter;
import jiguang.chat.presenter.LoadCallback;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SubmitUserInfoPresenter extends BasePresenter<LoadCallback<UserLoginBean>> {

    private RegisterIdentifyInfoBean requestData;

    public SubmitUserInfoPresenter() {

    }

    @Override
    public void onStart2() {
        super.onStart2();
        // The JSON round trip turns the bean's serialized fields into map keys and values, so the
        // server sees the same names the JSON library writes.
        String json = JsonUtils.toJson(requestData);
        Map params = (Map) JSONObject.parse(json);
        // Unlike the other Rx presenters here, the service comes from
        // ServiceFactory.createApiWithoutSession rather than ApiClient.getInstance.
        addSubscription(ApiService.ServiceFactory.createApiWithoutSession("normal").
                registerOrgan(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultFilterSubscriber() {

                    @Override
                    public void onNext(Object obj) {
                        handleLoginResult((UserLoginBean) obj);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        getView().onStartLoad();
                    }

                    // A response whose isSuccess() is false reports the server's errorMessage.
                    // Transport errors reach onFailed through onError, carrying the exception's
                    // message.
                    public void handleLoginResult(UserLoginBean userRespones) {
                        if (userRespones.isSuccess()) {
                            getView().onSuccess(userRespones);
                        } else {
                            getView().onFailed(true, userRespones.errorMessage);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getView().onFailed(true, e.getMessage());
                    }
                })
        );
    }

    public void setRequestData(RegisterIdentifyInfoBean requestData) {
        this.requestData = requestData;
    }
}
