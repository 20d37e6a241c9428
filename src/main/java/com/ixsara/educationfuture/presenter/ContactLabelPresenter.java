/*
 * Posts the current user's id to the label-list endpoint and, on success, delivers the parsed
 * ContactLabelListBean to the listener.
 */
package com.ixsara.educationfuture.presenter;

import android.app.Activity;

import com.ixsara.educationfuture.appconstant.ApiUrls;
import com.ixsara.educationfuture.bean.ContactLabelListBean;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.network.HttpUtil;

public class ContactLabelPresenter {

    private Activity activity;
    private ContactLabelCallback listener;

    public ContactLabelPresenter(Activity activity) {
        this.activity = activity;
    }

    public void setListener(ContactLabelCallback listener) {
        this.listener = listener;
    }

    public void loadLabels() {
        Map<String, String> params = new HashMap<>();
        // The user id is taken from UserInfoBean for this activity at the moment loadLabels runs.
        UserInfoBean userInfo = UserInfoBean.getInstance(activity);
        params.put("userId", userInfo.getUserId());
        String url = ApiUrls.buildUrl("phone/getLabelList", null);
        HttpUtil.postRequest(url, params,
                new HttpUtil.DialogRequestCallback<ContactLabelListBean>(activity,
                        ContactLabelListBean.class) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                // Only a successful response reaches the listener; the listener must be set before
                // the response arrives, because it is called without a null check.
                listener.onLabelsLoaded(getData());
            }
        });
    }

    public interface ContactLabelCallback {
        void onLabelsLoaded(ContactLabelListBean response);
    }
}
