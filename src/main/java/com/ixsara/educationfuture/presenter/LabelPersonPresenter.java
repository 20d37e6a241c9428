/*
 * Loads a list of people in one of three ways, chosen by queryType: by department, by course and
 * grade, or by label. buildParams and resolveUrl both switch on the same queryType, so the
 * parameters and the endpoint always correspond. A POST through HttpUtil then parses the reply as
 * LablePersonCommonBean. Success hands the data and position to onPersonsLoaded, and failure calls
 * onLoadFailed. setQueryType and the matching id setters must run before loadPersons().
 */
package com.ixsara.educationfuture.presenter;

import android.app.Activity;

import com.ixsara.educationfuture.appconstant.ApiUrls;
import com.ixsara.educationfuture.bean.LablePersonCommonBean;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.network.HttpUtil;

public class LabelPersonPresenter {

    private Activity activity;
    /**
     * The field defaults to 0, which matches no case; the map then stays empty and the URL path is
     * the empty string.
     */
    private int queryType;  // 1部门  2课程与年级  3标签
    private String deptId;
    private String gradeId;
    private String courseId;
    private String labelId;
    private PersonListener listener;
    private int position;

    public LabelPersonPresenter(Activity activity) {
        this.activity = activity;
    }

    public void setListener(PersonListener listener) {
        this.listener = listener;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    /**
     * Parameters and URL are read from the current fields at call time, so changing queryType
     * between calls switches the endpoint.
     */
    public void loadPersons() {
        Map<String, String> params = buildParams();
        HttpUtil.DialogRequestCallback<LablePersonCommonBean> callback = new HttpUtil.DialogRequestCallback<LablePersonCommonBean>(activity, LablePersonCommonBean.class){
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                // Unlike onFailure, this path does not check listener for null, so a listener is
                // required for success replies.
                listener.onPersonsLoaded(getData(), position);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                super.onFailure(e, s);
                if (listener != null) listener.onLoadFailed();
            }
        };
        HttpUtil.postRequest(ApiUrls.buildUrl(resolveUrl(),null), params, callback);
    }

    /**
     * Cases 2 and 3 also send the current user's id from SharedPrefs, which must hold user info.
     * For example, case 2 yields courseId, userId and gradeId.
     */
    private Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>();
        switch (queryType) {
            case 1:
                params.put("deptId", deptId);
                break;
            case 2:
                params.put("courseId", courseId);
                params.put("userId", SharedPrefs.getInstance().getUserInfo().getUserId());
                params.put("gradeId", gradeId);
                break;
            case 3:
                params.put("labelId", labelId);
                params.put("userId", SharedPrefs.getInstance().getUserInfo().getUserId());
                break;
        }
        return params;
    }

    /**
     * Example: queryType 3 gives phone/getLabelDetail, paired with labelId and userId from
     * buildParams.
     */
    private String resolveUrl() {
        String result = "";
        switch (queryType) {
            case 1:
                result = "phone/findUsersByDeptId";
                break;
            case 2:
                result = "phone/getUserListByCourseAndGrade";
                break;
            case 3:
                result = "phone/getLabelDetail";
                break;
        }
        return result;
    }

    /**
     * Stored only to be passed back unchanged to onPersonsLoaded.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public interface PersonListener{
        void onPersonsLoaded(LablePersonCommonBean respones, int position);
        void onLoadFailed();
    }
}
