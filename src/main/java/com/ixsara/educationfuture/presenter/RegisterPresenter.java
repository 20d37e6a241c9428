/*
 * Registers a new account. The stored registration bean is turned into JSON, and that is parsed
 * back into a map used as the POST body. The request goes to the teacher or organisation
 * registration endpoint, chosen by the user type given to the constructor, and on success the
 * listener receives the parsed user info.
 */
package com.ixsara.educationfuture.presenter;

import android.app.Activity;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.ixsara.educationfuture.appconstant.ApiUrls;
import com.ixsara.educationfuture.bean.RegisterIdentifyInfoBean;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.lidroid.xutils.http.ResponseInfo;
import com.galtalin.baselib.utils.JsonUtils;

import java.util.Map;

import jiguang.chat.network.HttpUtil;

/**
 * 注册
 */
public class RegisterPresenter  {

    private String tag = getClass().getSimpleName();
    private Activity activity;
    private RegisterIdentifyInfoBean registerBean;
    private final int userType;
    private OnRegisteredListener listener;

    public RegisterPresenter(Activity activity,int userType) {
        this.activity = activity;
        this.userType = userType;
    }

    public void setRegisterBean(RegisterIdentifyInfoBean registerBean) {
        this.registerBean = registerBean;
    }

    public void setListener(OnRegisteredListener listener) {
        this.listener = listener;
    }
    public void register(){
        // Only userType 1 selects phone/registerTeacher. Every other value, such as 0 or 2, goes
        // to phone/registerUnitUser.
        String host = userType == 1 ? "phone/registerTeacher" : "phone/registerUnitUser"; //区别教师和机构接口
        String url = ApiUrls.buildUrl(host, null);
        String json = JsonUtils.toJson(registerBean);
        Log.e(tag, "start: " + json);
        // The JSON round trip gives a map whose keys are the bean's serialized field names. The
        // raw Map is passed as it is to postRequest as the form body.
        Map bodyParams = (Map) JSONObject.parse(json);
        HttpUtil.postRequest(url, bodyParams, new HttpUtil.DialogRequestCallback<UserInfoBean>(activity, UserInfoBean.class) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                listener.onRegistered(getData());
            }
        });
    }

    public interface OnRegisteredListener {
        void onRegistered(UserInfoBean bean);
    }
}
