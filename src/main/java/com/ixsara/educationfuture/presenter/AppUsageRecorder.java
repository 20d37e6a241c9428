/*
 * Reports one app-usage event for the signed-in user by posting the user id, app id, platform, and
 * a school or region taken from the user's organisation. recordUsage loads the cached user into
 * currentUser, and both resolve helpers read that field, so they only work during recordUsage. The
 * request runs without a loading dialog, and the optional callback receives the parsed
 * BaseResponse2.
 */
package com.ixsara.educationfuture.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ixsara.educationfuture.appconstant.ApiUrls;
import com.ixsara.educationfuture.bean.BaseResponse2;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.network.HttpUtil;

public class AppUsageRecorder {
    private Context context;
    private String appId;
    private UsageCallback callback;
    /**
     * recordUsage refreshes this field on every call, and resolveSchoolId and resolveRegionId read
     * it within that same call.
     */
    private UserInfoBean currentUser;

    public AppUsageRecorder(Context context) {
        this.context = context;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCallback(UsageCallback callback) {
        this.callback = callback;
    }

    public void recordUsage() {
        currentUser = SharedPrefs.getInstance().getUserInfo();

        // When no user is cached, nothing is sent and the callback is never called.
        if (currentUser == null) {
            return;
        }

        Map<String, String> params = new HashMap<>();

        params.put("accessUserId", currentUser.getUserId());
        params.put("appid", appId);
        // Every record carries the fixed platform tag android.
        params.put("accessSources", "android");
        params.put("accessSchoolId", resolveSchoolId());
        params.put("accessRegionId", resolveRegionId());

        String url = ApiUrls.buildUrl("phone/biapplicationusage/insert", null);

        HttpUtil.DialogRequestCallback<BaseResponse2> requestCallback = new HttpUtil.DialogRequestCallback<BaseResponse2>(context, BaseResponse2.class) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);

                // The callback is optional; when it is unset, the response is parsed and then
                // ignored.
                if (callback != null) {
                    callback.onRecorded(getData());
                }
            }
        };

        // The dialog is switched off before the request is posted, so usage logging never
        // interrupts the screen.
        requestCallback.setShowDialog(false);

        HttpUtil.postRequest(url, params, requestCallback);
    }

    /**
     * Gives an empty string when the user type is null or empty, the user's own orgId for type
     * Executive, and parentOrgId otherwise. Example: an Executive with orgId R1 gives R1, and a
     * school user whose parentOrgId is R1 also gives R1.
     */
    private String resolveRegionId() {
        if (TextUtils.isEmpty(currentUser.getLoginUserType())) {
            return "";
        }

        if (currentUser.getLoginUserType().equals("Executive")) {
            return currentUser.getOrgId();
        }

        return currentUser.parentOrgId;
    }

    /**
     * Mirrors resolveRegionId: empty for an empty type or for Executive, otherwise orgId. An
     * Executive record therefore carries only a region, while other users carry both a school and
     * a region.
     */
    private String resolveSchoolId() {
        if (TextUtils.isEmpty(currentUser.getLoginUserType())) {
            return "";
        }

        if (currentUser.getLoginUserType().equals("Executive")) {
            return "";
        }

        return currentUser.getOrgId();
    }

    public interface UsageCallback {
        void onRecorded(BaseResponse2 result);
    }
}
