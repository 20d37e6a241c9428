/*
 * Removes the link between a student and a user. The student's user id and the user id are posted
 * to the delete-children endpoint, and the parsed student record is passed to a listener. Both ids
 * are read only when deleteChild runs, so they and the listener must be set first.
 */
package com.ixsara.educationfuture.presenter;

import android.app.Activity;

import com.ixsara.educationfuture.appconstant.ApiUrls;
import com.ixsara.educationfuture.bean.StudentInfoBean;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.network.HttpUtil;

public class ChildDeletePresenter {

    private Activity activity;

    private OnChildDeletedListener listener;
    private String studentUserId;
    private String userId;

    public ChildDeletePresenter(Activity activity) {
        this.activity = activity;
    }

    public void setListener(OnChildDeletedListener listener) {
        this.listener = listener;
    }

    public void setStudentUserId(String studentUserId) {
        this.studentUserId = studentUserId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Only the success path reaches the listener, after super.onSuccess has run. The response is
     * parsed into the same student type that the add request uses.
     */
    public void deleteChild() {
        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("studentUserId", studentUserId);
        bodyParams.put("userId", userId);
        HttpUtil.postRequest(ApiUrls.buildUrl("phone/deleteChildren", null),
                bodyParams,
                new HttpUtil.DialogRequestCallback<StudentInfoBean>(activity, StudentInfoBean.class) {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        listener.onChildDeleted(getData());
                    }
                });
    }

    public interface OnChildDeletedListener {
        void onChildDeleted(StudentInfoBean data);
    }
}
