/*
 * Posts the current user's id and an organisation id to "phone/getSimpleDepartInfo" and hands the
 * resulting DepartmentNodeBean to the callback. The user id is looked up from UserInfoBean when
 * the request is built, while orgId comes from setOrgId. Both orgId and the callback should be set
 * before loadSimpleDepartInfo is called.
 */
package com.ixsara.educationfuture.presenter;

import android.app.Activity;

import com.ixsara.educationfuture.appconstant.ApiUrls;
import com.ixsara.educationfuture.bean.DepartmentNodeBean;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.network.HttpUtil;

/*接口名称：精简部门信息
外部调用地址：phone/getSimpleDepartInfo*/
public class SimpleDepartInfoLoader {
    private Activity activity;
    private SimpleDepartCallback callback;
    private String orgId;

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public SimpleDepartInfoLoader(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(SimpleDepartCallback callback) {
        this.callback = callback;
    }

    public void loadSimpleDepartInfo() {
        Map<String, String> map = new HashMap<>();
        // Read at call time, so the request uses whichever user UserInfoBean.getInstance(activity)
        // holds at that moment.
        map.put("userId", UserInfoBean.getInstance(activity).getUserId());
        map.put("orgId", orgId);
        HttpUtil.postRequest(ApiUrls.buildUrl("phone/getSimpleDepartInfo", null), map,
                new HttpUtil.DialogRequestCallback<DepartmentNodeBean>(activity, DepartmentNodeBean.class) {
                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        super.onSuccess(info);
                        // The callback receives getData only after the base onSuccess has run.
                        callback.onLoaded(getData());
                    }
                });
    }

    public interface SimpleDepartCallback {
        void onLoaded(DepartmentNodeBean departInfo);
    }
}
