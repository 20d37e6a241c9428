/*
 * Logs in with a mobile number and an SMS check code by posting both to the phone login endpoint,
 * then passes the parsed CheckVertifyCodeResponse to a callback. Callers set the code, the mobile
 * number and the callback, then call submit.
 */
package com.ixsara.educationfuture.presenter;

import android.app.Activity;

import com.ixsara.educationfuture.appconstant.ApiUrls;
import com.ixsara.educationfuture.bean.CheckVertifyCodeResponse;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.network.HttpUtil;

public class PhoneLoginPresenter2 {
    private Activity activity;
    private PhoneLoginCallback callback;

    public PhoneLoginPresenter2(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(PhoneLoginCallback callback) {
        this.callback = callback;
    }

    private String checkCode;
    private String mobile;

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void submit() {
        Map<String, String> params = new HashMap<>();

        params.put("checkCode", checkCode);
        params.put("mobile", mobile);

        String url = ApiUrls.buildUrl("phone/numLogin", null);

        // getData is filled by the superclass onSuccess, so that call has to come first. The
        // callback is used without a null test and must be set before submit.
        HttpUtil.DialogRequestCallback<CheckVertifyCodeResponse> requestCallback = new HttpUtil.DialogRequestCallback<CheckVertifyCodeResponse>(activity, CheckVertifyCodeResponse.class) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);

                callback.onResult(getData());
            }
        };

        // Only onSuccess is overridden, so HTTP failures never reach the callback; the error toast
        // enabled here is what the user sees instead.
        requestCallback.setShowErrorToast(true);

        HttpUtil.postRequest(url, params, requestCallback);
    }

    public interface PhoneLoginCallback {
        void onResult(CheckVertifyCodeResponse result);
    }
}
