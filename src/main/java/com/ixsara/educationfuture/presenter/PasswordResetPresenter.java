/*
 * Resets a password by sending the phone, the new password and a verification code to the server
 * through an RxJava call, then reports loading, success or failure to the attached LoadCallback
 * view. The call starts from the base presenter's onStart2 hook. The three setters must be called
 * before that, since their values are read only when the map is built. Work runs on the io
 * scheduler, and results come back on the Android main thread.
 */
package com.ixsara.educationfuture.presenter;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.entity.CommonBooleanRespones;
import jiguang.chat.network.DefaultFilterSubscriber;
import jiguang.chat.presenter.BasePresenter;
import jiguang.chat.presenter.LoadCallback;

import com.ixsara.educationfuture.api.ApiClient;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PasswordResetPresenter  extends BasePresenter<LoadCallback<CommonBooleanRespones>> {

    private String phone;
    private String password;
    private String code;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * The new password goes under the key pwd, not password. All three values are read at this
     * moment, so any unset one is sent as null.
     */
    @Override
    public void onStart2() {
        super.onStart2();
        Map<String, Object> params = new HashMap<>();
        params.put("phone", this.phone);
        params.put("pwd",this.password);
        params.put("code",this.code);

        addSubscription(
                ApiClient.getInstance("normal").checkBooleanFour(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DefaultFilterSubscriber() {

                            @Override
                            public void onNext(Object obj) {
                                handleResult((CommonBooleanRespones) obj);
                            }

                            @Override
                            public void onStart() {
                                super.onStart();
                                getView().onStartLoad();
                            }

                            // A server refusal (isSuccess false) and a transport error (onError)
                            // both end in onFailed with true as the first argument. Only the
                            // message source differs: errorMessage from the response body, or the
                            // exception's message.
                            public void handleResult(CommonBooleanRespones userRespones) {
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
}
