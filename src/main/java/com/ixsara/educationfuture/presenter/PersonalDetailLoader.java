/*
 * Posts a user id to the personalDetail URL from ApiUrl and passes the resulting
 * PersonalDetailInfoBean to the callback. When stored user info exists, the logged-in user's type
 * is sent as well. setUserId and setCallback are expected before loadPersonalDetail.
 */
package com.ixsara.educationfuture.presenter;

import android.app.Activity;

import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.config.ApiUrl;
import jiguang.chat.entity.PersonalDetailInfoBean;
import jiguang.chat.network.HttpUtil;

public class PersonalDetailLoader {
    private Activity activity;
    private String userId;
    private PersonalDetailCallback callback;

    public PersonalDetailLoader(Activity activity) {
        this.activity = activity;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCallback(PersonalDetailCallback callback) {
        this.callback = callback;
    }

    public void loadPersonalDetail() {
        Map<String, String> paramsMap = new HashMap<>();
        // Stored user info may be null; then the "type" key is left out entirely. The userId sent
        // is the one passed to setUserId, while type describes the logged-in user, so the two can
        // refer to different people.
        UserInfoBean userInfo = SharedPrefs.getInstance().getUserInfo();
        paramsMap.put("userId", userId);
        if (userInfo != null)
            paramsMap.put("type", userInfo.getLoginUserType());
        HttpUtil.postRequest(ApiUrl.getUrl(ApiUrl.personalDetail), paramsMap,
                new HttpUtil.DialogRequestCallback<PersonalDetailInfoBean>(activity, PersonalDetailInfoBean.class) {
                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        super.onSuccess(info);
                        // The callback receives getData only after the base onSuccess has run.
                        callback.onLoaded(getData());
                    }
                });
    }

    public interface PersonalDetailCallback {
        void onLoaded(PersonalDetailInfoBean personalDetailInfoBean);
    }
}
