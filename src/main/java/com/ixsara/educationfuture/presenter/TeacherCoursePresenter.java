/*
 * Posts a teacher's course assignment taken from a CommitTeacherInfoBean. The bean's scalar fields
 * are sent as form fields, and its per-class rows are sent as one JSON array string. The listener
 * gets the result, or null on failure. Callers set the callback and the teacher info before
 * submit(). submit() copies the scalar fields into the map, converts dataList with
 * buildDataListJson(), and posts through HttpUtil with error toasts turned on.
 */
package com.ixsara.educationfuture.presenter;

import android.app.Activity;

import com.ixsara.educationfuture.appconstant.ApiUrls;
import com.ixsara.educationfuture.bean.BaseResponse2;
import com.ixsara.educationfuture.bean.CommitTeacherInfoBean;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.HashMap;
import java.util.List;

import jiguang.chat.network.HttpUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherCoursePresenter {
    private Activity activity;
    private CommitTeacherInfoBean teacherInfo;

    public TeacherCoursePresenter(Activity activity) {
        this.activity = activity;
    }

    private TeacherCourseCallback callback;

    public void setCallback(TeacherCourseCallback callback) {
        this.callback = callback;
    }

    public void setTeacherInfo(CommitTeacherInfoBean teacherInfo) {
        this.teacherInfo = teacherInfo;
    }

    public interface TeacherCourseCallback {
        void onResult(BaseResponse2 response);
    }

    public void submit() {

        // This is a raw HashMap, so values of any type can be put. isTeacherCourse is turned into
        // a String by appending an empty string; for example, 1 becomes "1".
        HashMap params = new HashMap<>();
        params.put("userId", teacherInfo.userId);
        params.put("isTeacherCourse", teacherInfo.isTeacherCourse + "");
        params.put("deptId", teacherInfo.deptId);
        params.put("ucId", teacherInfo.ucId);
        params.put("token", teacherInfo.token);
        params.put("schoolId", teacherInfo.schoolId);
        // dataList travels as a single JSON text field. A null list puts a null value here.
        params.put("dataList", buildDataListJson(teacherInfo.dataList));
        String url = ApiUrls.buildUrl("phone/saveTeacherCourse", null);
        // This local variable shadows the callback field, so the listener is reached through
        // TeacherCoursePresenter.this.
        HttpUtil.DialogRequestCallback<BaseResponse2> callback = new HttpUtil.DialogRequestCallback<BaseResponse2>(activity, BaseResponse2.class) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                TeacherCoursePresenter.this.callback.onResult(getData());
            }

            @Override
            public void onFailure(HttpException e, String s) {
                super.onFailure(e, s);
                TeacherCoursePresenter.this.callback.onResult(null);
            }
        };
        callback.setShowErrorToast(true);
        HttpUtil.postRequest(url, params, callback);
    }

    /**
     * Returns null for a null list and "[]" for an empty list. Each row becomes one JSON object
     * with six keys, in list order, so two rows give a two-element array.
     */
    public String buildDataListJson(List<CommitTeacherInfoBean.DataListBean> dataList) {
        if (dataList != null) {
            JSONArray jsonArray = new JSONArray();
            for (CommitTeacherInfoBean.DataListBean bean : dataList) {
                JSONObject item = new JSONObject();
                try {
                    item.put("subjectId", bean.subjectId);
                    item.put("gradeId", bean.gradeId);
                    item.put("sectionId", bean.sectionId);
                    item.put("sectionName", bean.sectionName);
                    item.put("intoSchoolYear", bean.intoSchoolYear);
                    item.put("classId", bean.classId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonArray.put(item);
            }
            return jsonArray.toString();
        }
        return null;
    }
}
