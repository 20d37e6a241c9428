/*
 * Posts a user id to the "userinfo/getchildrenList" endpoint through HttpUtil and passes the
 * resulting StudentInfoBean to the registered callback. setUserId and setCallback must both be
 * called before loadChildrenList, because the request reads userId and the success handler calls
 * callback directly.
 */
package com.ixsara.educationfuture.presenter;

import android.app.Activity;

import com.ixsara.educationfuture.appconstant.ApiUrls;
import com.ixsara.educationfuture.bean.StudentInfoBean;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.network.HttpUtil;

public class ChildrenListLoader {
    private Activity activity;
    private ChildrenListCallback callback;
    private String userId;

    public ChildrenListLoader(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(ChildrenListCallback callback) {
        this.callback = callback;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void loadChildrenList() {
        Map<String, String> map = new HashMap<>();
        // The value is put as-is, so an unset userId goes into the map as null.
        map.put("userId", userId);
        HttpUtil.postRequest(ApiUrls.buildUrl("userinfo/getchildrenList", null), map,
                new HttpUtil.DialogRequestCallback<StudentInfoBean>(activity, StudentInfoBean.class) {
                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        // super.onSuccess runs first so the base dialog callback handles the
                        // response before getData is handed to the caller's callback.
                        super.onSuccess(info);
                        callback.onLoaded(getData());
                    }
                });
    }

    public interface ChildrenListCallback {
        void onLoaded(StudentInfoBean childrenList);
    }
}
