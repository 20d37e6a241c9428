/*
 * Removes the current user from a work group by posting userid and workgroupid to
 * phone/imworkgroupuserfk/exitGroup through HttpUtil. The user info is fetched from SharedPrefs on
 * each exitGroup() call rather than in the constructor, so it reflects the user stored at that
 * moment. The parsed BaseResponse2 goes to the listener on success.
 */
package com.ixsara.educationfuture.presenter;

import android.app.Activity;

import com.ixsara.educationfuture.appconstant.ApiUrls;
import com.ixsara.educationfuture.bean.BaseResponse2;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.network.HttpUtil;

public class ExitGroupPresenter {

    private Activity activity;
    private String workGroupId; // 群id
    private ExitListener listener;

    public ExitGroupPresenter(Activity activity) {
        this.activity = activity;
    }

    public void setWorkGroupId(String workGroupId) {
        this.workGroupId = workGroupId;
    }

    public void setListener(ExitListener listener) {
        this.listener = listener;
    }

    public void exitGroup() {
        // getUserInfo must return non-null, because its id is read without a check.
        UserInfoBean userInfo = SharedPrefs.getInstance().getUserInfo();
        Map<String, String> params = new HashMap<>();
        // The keys here are lower case, "userid" and "workgroupid", unlike the camel-case keys of
        // the other requests.
        params.put("userid", userInfo.getUserId());
        params.put("workgroupid", workGroupId);
        HttpUtil.DialogRequestCallback<BaseResponse2> callback = new HttpUtil.DialogRequestCallback<BaseResponse2>(activity, BaseResponse2.class) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                // The listener must be set beforehand; only success is reported.
                listener.onExited(getData());
            }
        };
        HttpUtil.postRequest(ApiUrls.buildUrl("phone/imworkgroupuserfk/exitGroup", null), params, callback);
    }

    public interface ExitListener{
        void onExited(BaseResponse2 respones);
    }
}
