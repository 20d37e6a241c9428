/*
 * Posts the stored user's id and login type to the organisation-and-department endpoint and, on
 * success, hands the parsed DepartmentNodeBean to the listener.
 */
package com.ixsara.educationfuture.presenter;

import android.content.Context;

import com.ixsara.educationfuture.appconstant.ApiUrls;
import com.ixsara.educationfuture.bean.DepartmentNodeBean;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.network.HttpUtil;

public class OrgDepartPresenter {

    private Context context;
    private OrgDepartCallback listener;

    public OrgDepartPresenter(Context context) {
        this.context = context;
    }

    public void setListener(OrgDepartCallback listener) {
        this.listener = listener;
    }

    public void loadOrgAndDepart() {
        Map<String, String> params = new HashMap<>();
        // The user info is read from SharedPrefs on every call, so the latest stored user is used.
        UserInfoBean userInfo = SharedPrefs.getInstance().getUserInfo();
        params.put("userId", userInfo.getUserId());
        // The login user type is sent under the key "type".
        params.put("type", userInfo.getLoginUserType());
        String url = ApiUrls.buildUrl("phone/getOrgAndDepartList", null);
        HttpUtil.postRequest(url, params,
                new HttpUtil.DialogRequestCallback<DepartmentNodeBean>(context,
                        DepartmentNodeBean.class) {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        // The listener is called without a null check, so it must be set before
                        // the response arrives.
                        listener.onOrgDepartLoaded(getData());
                    }
                });
    }

    public interface OrgDepartCallback {
        void onOrgDepartLoaded(DepartmentNodeBean departmentNodeBean);
    }
}
