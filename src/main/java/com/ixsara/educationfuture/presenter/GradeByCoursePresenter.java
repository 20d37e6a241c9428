/*
 * Requests the current user's grade statistics for one course at the user's school and returns
 * them to the listener together with a caller-chosen position. courseId and position are set
 * beforehand. The school id and user id are read from the stored user info each time loadGrades
 * runs.
 */
package com.ixsara.educationfuture.presenter;

import android.app.Activity;

import com.ixsara.educationfuture.appconstant.ApiUrls;
import com.ixsara.educationfuture.bean.GradeStatsResponse;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.network.HttpUtil;

public class GradeByCoursePresenter {

    private Activity activity;
    private GradeCallback listener;
    private String courseId;
    /**
     * Defaults to 0; it is never sent to the server and is only echoed back in the callback.
     */
    private int position;

    public GradeByCoursePresenter(Activity activity) {
        this.activity = activity;
    }

    public void setListener(GradeCallback listener) {
        this.listener = listener;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void loadGrades() {
        final int requestPosition = position;
        Map<String, String> params = new HashMap<>();
        UserInfoBean userInfo = SharedPrefs.getInstance().getUserInfo();
        // The stored user's organisation id is sent as schoolId.
        params.put("schoolId", userInfo.getOrgId() );
        // A courseId that has not been set goes into the map as null.
        params.put("courseId", courseId);
        params.put("userId", userInfo.getUserId());
        HttpUtil.postRequest(ApiUrls.buildUrl("phone/getGradeByCourse", null), params,
                new HttpUtil.DialogRequestCallback<GradeStatsResponse>(activity, GradeStatsResponse.class) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                // The position is captured when the request is sent, so a later setPosition
                // does not change the value reported.
                listener.onGradeLoaded(getData(), requestPosition);
            }

        });


    }

    public interface GradeCallback {
        void onGradeLoaded(GradeStatsResponse response, int pos);
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
