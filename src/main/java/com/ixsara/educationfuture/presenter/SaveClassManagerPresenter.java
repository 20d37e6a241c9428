/*
 * Saves which classes a user manages. The stored bean's user, school, token, id and class-manager
 * flag become form fields, and its list of managed classes is flattened into one JSON array string
 * sent as the mangerList field. The listener is called with the parsed response on success and
 * with null on failure, and error toasts are turned on for this request. setClassInfo and
 * setListener must be called before saveManagedClasses.
 */
package com.ixsara.educationfuture.presenter;

import android.app.Activity;

import com.ixsara.educationfuture.appconstant.ApiUrls;
import com.ixsara.educationfuture.bean.BaseResponse2;
import com.ixsara.educationfuture.bean.SaveMangerClassesBean;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jiguang.chat.network.HttpUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存班级的年级、班级和学段Id
 */
public class SaveClassManagerPresenter {

    private Activity activity;
    private SaveMangerClassesBean classInfo;
    private OnClassManagerSavedListener listener;

    public SaveClassManagerPresenter(Activity activity) {

        this.activity = activity;
    }

    private String tag = getClass().getSimpleName();


    public void setListener(OnClassManagerSavedListener listener) {
        this.listener = listener;
    }

    public void setClassInfo(SaveMangerClassesBean classInfo) {
        this.classInfo = classInfo;
    }

    /**
     * 保存班级的年级、班级和学段Id
     */
    public void saveManagedClasses() {
        Map params = new HashMap<>();
        params.put("userId", classInfo.userId);
        // Concatenating with an empty string turns the flag value into its string form for the
        // form body.
        params.put("isClassManger", classInfo.isClassManger + "");
        params.put("schoolId", classInfo.schoolId);
        params.put("token", classInfo.token);
        params.put("ucId", classInfo.ucId);
        params.put("mangerList", toMangerListJson(classInfo.mangerList));

        String url = ApiUrls.buildUrl("phone/saveMangerClassess", null);
        HttpUtil.DialogRequestCallback<BaseResponse2> requestCallback = new HttpUtil.DialogRequestCallback<BaseResponse2>(activity, BaseResponse2.class) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                listener.onClassManagerSaved(getData());
            }

            @Override
            public void onFailure(HttpException e, String s) {
                super.onFailure(e, s);
                listener.onClassManagerSaved(null);
            }
        };
        // Set before postRequest, so the flag is already in place when the request is issued.
        requestCallback.setShowErrorToast(true);
        HttpUtil.postRequest(url, params, requestCallback);
    }

    /**
     * 转换为json数组形式
     */
    public String toMangerListJson(List<SaveMangerClassesBean.MangerListBean> mangerList) {
        JSONArray listArr = new JSONArray();
        for (SaveMangerClassesBean.MangerListBean bean : mangerList) {
            JSONObject object = new JSONObject();
            try {
                object.put("intoSchoolYear", bean.intoSchoolYear);
                object.put("mangerClassId", bean.mangerClassId);
                object.put("mangerGradeId", bean.mangerGradeId);
                object.put("sectionId", bean.sectionId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            listArr.put(object);
        }
        return listArr.toString();
    }

    public interface OnClassManagerSavedListener {
        void onClassManagerSaved(BaseResponse2 data);
    }
}
