/*
 * Validates a code entered by the user against the server and returns the parsed
 * SchoolInfoResponse to a callback. When type is 1 the code is checked as a school code; otherwise
 * it is checked as a unit code. submit picks the branch from the current type, and both branches
 * post the same schoolCode field under different keys to different endpoints. The enabled flag
 * affects only the school-code request.
 */
package com.ixsara.educationfuture.presenter;

import android.app.Activity;

import com.ixsara.educationfuture.appconstant.ApiUrls;
import com.ixsara.educationfuture.bean.SchoolInfoResponse;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.network.HttpUtil;

public class SchoolCodeChecker {
    private Activity activity;
    private String schoolCode;
    private SchoolCodeCallback callback;
    /**
     * Defaults to 0, so a type that was never set selects the unit-code check.
     */
    private int type;
    /**
     * Starts as true. checkSchoolCode passes it to setShowDialog on its request callback.
     */
    private boolean enabled = true;

    public SchoolCodeChecker(Activity activity) {
        this.activity = activity;
    }


    public void setSchoolCode(String schoolCode) {
        this.schoolCode = schoolCode;
    }

    public void setCallback(SchoolCodeCallback callback) {
        this.callback = callback;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void submit() {
        // Example: type 1 posts schoolCode to phone/checkSchoolCode, while type 0 or 2 posts
        // orgCode to phone/checkUnitCode.
        if (type == 1) {
            checkSchoolCode();
        } else {
            checkUnitCode();
        }
    }

    private void checkSchoolCode() {
        Map<String, String> params = new HashMap<>();

        params.put("schoolCode", schoolCode);

        String url = ApiUrls.buildUrl("phone/checkSchoolCode", null);

        HttpUtil.DialogRequestCallback<SchoolInfoResponse> requestCallback = new HttpUtil.DialogRequestCallback<SchoolInfoResponse>(activity, SchoolInfoResponse.class) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                // getData holds the body parsed by the superclass onSuccess. The callback is used
                // without a null test and must be set before submit.
                callback.onResult(getData());
            }
        };

        HttpUtil.postRequest(url, params, requestCallback);

        requestCallback.setShowDialog(enabled);
    }

    private void checkUnitCode() {
        Map<String, String> params = new HashMap<>();

        // The same schoolCode value is sent, this time under the key orgCode.
        params.put("orgCode", schoolCode);

        String url = ApiUrls.buildUrl("phone/checkUnitCode", null);

        // No dialog setting is applied on this branch, so the callback keeps its default whatever
        // enabled holds.
        HttpUtil.postRequest(url, params, new HttpUtil.DialogRequestCallback<SchoolInfoResponse>(activity, SchoolInfoResponse.class) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                callback.onResult(getData());
            }
        });
    }

    public interface SchoolCodeCallback {
        void onResult(SchoolInfoResponse result);
    }
}
