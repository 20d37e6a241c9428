/*
 * Loads the members of one class by sending a GET through HttpUtil, with classId and classGroupId
 * as query parameters. The parsed FeedbackResponse goes to the listener together with the
 * presenter's position field. The setters must run before loadClassMembers(), because the URL is
 * built from the fields at call time.
 */
package com.ixsara.educationfuture.presenter;

import android.content.Context;

import com.ixsara.educationfuture.appconstant.ApiUrls;
import com.ixsara.educationfuture.bean.FeedbackResponse;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.lidroid.xutils.http.ResponseInfo;

import jiguang.chat.network.HttpUtil;

/**
 * 班级成员加载
 */
public class ClassMemberPresenter {

    private Context context;
    private ClassMemberListener listener;
    private String classId; // 班级id
    private String classGroupId; // 班群id
    private final UserInfoBean userInfo;
    private int position;

    public ClassMemberPresenter(Context context) {
        this.context = context;
        userInfo = SharedPrefs.getInstance().getUserInfo();
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setClassGroupId(String classGroupId) {
        this.classGroupId = classGroupId;
    }

    public void setListener(ClassMemberListener listener) {
        this.listener = listener;
    }

    public void loadClassMembers() {
        // Both ids are concatenated as they stand, so an unset one appears in the URL as the text
        // "null".
        String url = "phone/imclassgroup/loadClassMemberInfoByClassId?clsId=" + classId + "&classGroupId=" + classGroupId;
        url = ApiUrls.buildUrl(url, null);
        // Only onSuccess is overridden, so failures stay with the base callback and the listener
        // hears nothing.
        HttpUtil.DialogRequestCallback<FeedbackResponse> callback = new HttpUtil.DialogRequestCallback<FeedbackResponse>(context, FeedbackResponse.class) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                // The listener is called without a null check and must be set before the reply
                // arrives.
                listener.onMembersLoaded(getData(), position);
            }
        };
        HttpUtil.getRequest(url, callback);
    }

    public interface ClassMemberListener{
        /**
         * Receives the presenter's position field unchanged with each result.
         */
        void onMembersLoaded(FeedbackResponse response, int position);
    }


}
