/*
 * Links a student account to a user: the student's login name, password and the user id are posted
 * to the add-children endpoint, and the parsed student record is handed to a listener. The setters
 * only store values, and addChild reads them when it runs, so every setter and setListener must be
 * called before addChild. The request callback is built with the Activity passed to the
 * constructor.
 */
package com.ixsara.educationfuture.presenter;

import android.app.Activity;

import com.ixsara.educationfuture.appconstant.ApiUrls;
import com.ixsara.educationfuture.bean.StudentInfoBean;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.network.HttpUtil;

/**
 * 添加学生
 */
public class AddChildPresenter {

    private Activity activity;
    private OnChildAddedListener listener;
    private String studentLoginName;
    private String studentPassword;
    private String userId;

    public AddChildPresenter(Activity activity) {
        this.activity = activity;
    }

    public void setListener(OnChildAddedListener listener) {
        this.listener = listener;
    }

    public void setStudentLoginName(String studentLoginName) {
        this.studentLoginName = studentLoginName;
    }

    public void setStudentPassword(String studentPassword) {
        this.studentPassword = studentPassword;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The form body is built from the three stored fields, and any field never set is put in as a
     * null value. The listener gets getData() only after super.onSuccess has run. This class adds
     * no failure override, so the listener is called only on success.
     */
    public void addChild() {
        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("studentLoginName", studentLoginName);
        bodyParams.put("studentPassword", studentPassword);
        bodyParams.put("userId", userId);
        HttpUtil.postRequest(ApiUrls.buildUrl("phone/addChildren", null),
                bodyParams,
                new HttpUtil.DialogRequestCallback<StudentInfoBean>(activity, StudentInfoBean.class) {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        listener.onChildAdded(getData());
                    }
                });
    }

    public interface OnChildAddedListener {
        void onChildAdded(StudentInfoBean data);
    }
}
