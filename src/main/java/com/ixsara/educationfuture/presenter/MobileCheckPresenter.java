/*
 * Checks a mobile number by posting it to phone/mobileCheck through HttpUtil. The listener then
 * gets either the parsed SimpleResponse or a failure signal. The callback is bound to the Activity
 * and built for SimpleResponse.
 */
package com.ixsara.educationfuture.presenter;

import android.app.Activity;

import com.ixsara.educationfuture.appconstant.ApiUrls;
import com.ixsara.educationfuture.bean.SimpleResponse;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.network.HttpUtil;

public class MobileCheckPresenter {

    private Activity activity;
    private String tag = getClass().getSimpleName();
    private MobileListener listener;
    private String mobile;

    public MobileCheckPresenter(Activity activity) {
        this.activity = activity;
    }

    public void setListener(MobileListener listener) {
        this.listener = listener;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void checkMobile() {
        Map<String,String> params = new HashMap<>();
        // The mobile number is the only parameter; it is null unless setMobile ran first.
        params.put("mobile", mobile);

        String url = ApiUrls.buildUrl("phone/mobileCheck", null);
        HttpUtil.DialogRequestCallback<SimpleResponse> callback = new HttpUtil.DialogRequestCallback<SimpleResponse>(activity, SimpleResponse.class) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                // The listener is called without a null check and must be set before the reply
                // arrives.
                listener.onChecked(getData());
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // super.onFailure is not called, so only the listener's onCheckFailed responds to
                // the error.
                listener.onCheckFailed();
            }
        };
        HttpUtil.postRequest(url, params, callback);
        callback.setShowDialog(false);
    }

    /**
     * onChecked receives the parsed reply; onCheckFailed carries no error detail.
     */
    public interface MobileListener{
        void onChecked(SimpleResponse respones);
        void onCheckFailed();
    }
}
