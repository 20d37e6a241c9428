/*
 * Posts schoolId, token, gradeId and ucId to phone/getClassList through HttpUtil. The parsed
 * ClassYearListResponse is handed to a listener. The four setters only store values, so each must
 * be called before loadClasses() for its parameter to be filled; unset ones go into the map as
 * null. The callback is created with the Activity and ClassYearListResponse.class, and on success
 * its getData() result is forwarded.
 */
package com.ixsara.educationfuture.presenter;

import android.app.Activity;

import com.ixsara.educationfuture.appconstant.ApiUrls;
import com.ixsara.educationfuture.bean.ClassYearListResponse;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.network.HttpUtil;

public class ClassListPresenter {


    private Activity activity;
    private String schoolId;
    private String token;
    private String gradeId;
    private String ucId;
    private ClassListListener listener;

    public ClassListPresenter(Activity activity) {
        this.activity = activity;
    }

    public void setListener(ClassListListener listener) {
        this.listener = listener;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public void setUcId(String ucId) {
        this.ucId = ucId;
    }

    /**
     * A new map and callback are built on every call, so each call sends a separate request with
     * the current field values.
     */
    public void loadClasses() {
        Map<String, String> params = new HashMap<>();
        params.put("schoolId", schoolId);
        params.put("token", token);
        params.put("gradeId", gradeId);
        params.put("ucId", ucId);
        HttpUtil.DialogRequestCallback<ClassYearListResponse> callback = new HttpUtil.DialogRequestCallback<ClassYearListResponse>(activity, ClassYearListResponse.class) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                // Called without a null check, so setListener must come first.
                listener.onClassesLoaded(getData());
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Only defers to the base callback; the listener is not told of failures.
                super.onFailure(e, s);
            }
        };
        HttpUtil.postRequest(ApiUrls.buildUrl("phone/getClassList", null), params, callback);
    }

    /**
     * Receives successful results only; there is no failure method.
     */
    public interface ClassListListener{
        void onClassesLoaded(ClassYearListResponse response);
    }
}
