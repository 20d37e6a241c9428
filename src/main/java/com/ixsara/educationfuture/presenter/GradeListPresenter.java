/*
 * Posts schoolId, token and ucId, each supplied through its own setter, to the grade-list endpoint
 * and hands the parsed GradeListResponse to the listener.
 */
package com.ixsara.educationfuture.presenter;

import android.app.Activity;

import com.ixsara.educationfuture.appconstant.ApiUrls;
import com.ixsara.educationfuture.bean.GradeListResponse;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.network.HttpUtil;

public class GradeListPresenter {

    private Activity activity;
    private GradeListCallback listener;
    private String schoolId;
    private String token;
    private String ucId;

    public GradeListPresenter(Activity activity) {
        this.activity = activity;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUcId(String ucId) {
        this.ucId = ucId;
    }

    public void setListener(GradeListCallback listener) {
        this.listener = listener;
    }

    public void loadGradeList() {

        // Any field never set goes into the map as null; the setters must be called before
        // loadGradeList for their values to be sent.
        Map<String, String> params = new HashMap<>();
        params.put("schoolId", schoolId);
        params.put("token", token);
        params.put("ucId", ucId);
        String url = ApiUrls.buildUrl("phone/getGradeList", null);
        HttpUtil.postRequest(url, params, new HttpUtil.DialogRequestCallback<GradeListResponse>(activity, GradeListResponse.class) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                // Runs only on success; the listener must be set by then, because it is not
                // null-checked.
                listener.onGradeListLoaded(getData());
            }
        });
    }

    public interface GradeListCallback {
        void onGradeListLoaded(GradeListResponse response);
    }
}
