/*
 * Loads class information for the stored user by sending a GET through HttpUtil with the user's id
 * as paraId. The user info is read once from SharedPrefs in the constructor, so an existing
 * instance keeps that user. On success, the parsed ClassListResponse and position go to the
 * listener; failures are only logged.
 */
package com.ixsara.educationfuture.presenter;

import android.content.Context;
import android.util.Log;

import com.ixsara.educationfuture.appconstant.ApiUrls;
import com.ixsara.educationfuture.bean.ClassListResponse;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import jiguang.chat.network.HttpUtil;

/**
 * 班级信息加载
 */
public class ClassInfoPresenter {

    private Context context;
    private String tag = getClass().getSimpleName();
    private ClassInfoListener listener;
    private final UserInfoBean userInfo;
    private int position;

    public ClassInfoPresenter(Context context) {
        this.context = context;
        // getUserInfo must return non-null here, because loadClassInfo dereferences userInfo
        // without a check.
        userInfo = SharedPrefs.getInstance().getUserInfo();
    }

    public void setListener(ClassInfoListener listener) {
        this.listener = listener;
    }

    public interface ClassInfoListener{
        void onClassInfoLoaded(ClassListResponse response, int position);
    }

    public void loadClassInfo() {
        // The user id is appended directly to the path, and buildUrl then completes the address
        // with null as its second argument.
        String url = "phone/imclassgroup/loadClassInfo?paraId=" + userInfo.getUserId();
        url = ApiUrls.buildUrl(url, null);
        HttpUtil.DialogRequestCallback<ClassListResponse> callback = new HttpUtil.DialogRequestCallback<ClassListResponse>(context, ClassListResponse.class) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                // The listener is called without a null check, so setListener must run before the
                // reply arrives.
                listener.onClassInfoLoaded(getData(), position);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                super.onFailure(e, s);
                // The failure is logged under the class's simple name; the listener is not told.
                Log.e(tag, "onFailure: " + e.getMessage() + "---" + s);
            }
        };
        HttpUtil.getRequest(url, callback);


    }


}
