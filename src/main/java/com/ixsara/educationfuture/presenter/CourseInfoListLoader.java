/*
 * Posts the current user's id and an organisation id to "phone/getSimpleCourseInfo" and hands the
 * resulting CourseInfoListBean to the callback. The user id is looked up from UserInfoBean when
 * the request is built, while orgId comes from setOrgId. Both orgId and the callback therefore
 * need to be set before loadCourseInfoList is called.
 */
package com.ixsara.educationfuture.presenter;

import android.app.Activity;

import com.ixsara.educationfuture.appconstant.ApiUrls;
import com.ixsara.educationfuture.bean.CourseInfoListBean;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.network.HttpUtil;

/*接口名称：课程信息（精简）
外部调用地址：phone/getSimpleCourseInfo*/
public class CourseInfoListLoader {
    private Activity activity;
    private CourseInfoListCallback callback;

    private String orgId;

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public CourseInfoListLoader(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(CourseInfoListCallback callback) {
        this.callback = callback;
    }

    public void loadCourseInfoList() {
        Map<String, String> map = new HashMap<>();
        // Read at call time, so the request uses whichever user UserInfoBean.getInstance(activity)
        // holds at that moment.
        map.put("userId", UserInfoBean.getInstance(activity).getUserId());
        map.put("orgId", orgId);
        HttpUtil.postRequest(ApiUrls.buildUrl("phone/getSimpleCourseInfo", null), map,
                new HttpUtil.DialogRequestCallback<CourseInfoListBean>(activity, CourseInfoListBean.class) {
                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        super.onSuccess(info);
                        // The base onSuccess runs first, and only then is the result from getData
                        // handed to the callback.
                        callback.onLoaded(getData());
                    }
                });
    }

    public interface CourseInfoListCallback {
        void onLoaded(CourseInfoListBean courseInfoList);
    }
}
