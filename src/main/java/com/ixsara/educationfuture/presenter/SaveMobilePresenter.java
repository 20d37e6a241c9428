/*
 * Posts a mobile number together with a user id, a check code and a token to the save-mobile
 * endpoint. On success it passes the base callback's data to one listener. Callers set the
 * callback and the four values, then call submit().
 */
package com.ixsara.educationfuture.presenter;

import android.app.Activity;

import com.ixsara.educationfuture.appconstant.ApiUrls;
import com.ixsara.educationfuture.bean.BaseResponse2;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.network.HttpUtil;

public class SaveMobilePresenter {
    private Activity activity;
    private String tag = getClass().getSimpleName();
    private SaveMobileCallback callback;

    public SaveMobilePresenter(Activity activity) {
        this.activity = activity;
    }

    private String mobile;
    private String userId;
    private String checkCode;
    /**
     * These four values go into the POST form as strings. Any value that was never set is put into
     * the map as null.
     */
    private String token;

    public void setCallback(SaveMobileCallback callback) {
        this.callback = callback;
    }

    public interface SaveMobileCallback {
        void onResult(BaseResponse2 response);
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCheckCode(String checkCode) {
        this.checkCode = checkCode;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void submit() {

        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("userId", userId);
        params.put("checkCode", checkCode);
        params.put("token", token);
        String url = ApiUrls.buildUrl("phone/saveMobile", null);
        // This local variable shadows the callback field, so the listener is reached through
        // SaveMobilePresenter.this.
        HttpUtil.DialogRequestCallback<BaseResponse2> callback
                = new HttpUtil.DialogRequestCallback<BaseResponse2>(activity, BaseResponse2.class) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                // Only success is forwarded. This subclass overrides no failure method, so the
                // listener gets no result when the request fails.
                SaveMobilePresenter.this.callback.onResult(getData());
            }
        };
        HttpUtil.postRequest(url, params, callback);
        callback.setShowDialog(false);
    }
}
