/*
 * Posts a login type and a mobile number as form parameters to the type-choose login endpoint. The
 * result goes to one registered listener: the base callback's UserInfoBean data on success, or
 * null on failure. Set the callback, type and mobile before calling submit().
 */
package com.ixsara.educationfuture.presenter;

import android.app.Activity;

import com.ixsara.educationfuture.appconstant.ApiUrls;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.network.HttpUtil;

public class LoginTypePresenter {
    private Activity activity;
    private LoginTypeCallback callback;
    private String type;
    private String mobile;

    public LoginTypePresenter(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(LoginTypeCallback callback) {
        this.callback = callback;
    }

    public interface LoginTypeCallback {
        void onResult(UserInfoBean response);
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void submit() {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("mobile", mobile);
        String url = ApiUrls.buildUrl("phone/typeChooseLogin", null);
        // This local variable shadows the callback field, so the listener is reached through
        // LoginTypePresenter.this.callback.
        HttpUtil.DialogRequestCallback<UserInfoBean> callback
                = new HttpUtil.DialogRequestCallback<UserInfoBean>(activity, UserInfoBean.class) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                LoginTypePresenter.this.callback.onResult(getData());
            }

            @Override
            public void onFailure(HttpException e, String s) {
                super.onFailure(e, s);
                // Null signals failure to the listener. The error toast enabled below is shown
                // alongside it.
                LoginTypePresenter.this.callback.onResult(null);
            }
        };
        // The flag is set before postRequest hands the callback over.
        callback.setShowErrorToast(true);
        HttpUtil.postRequest(url, params, callback);
    }
}
