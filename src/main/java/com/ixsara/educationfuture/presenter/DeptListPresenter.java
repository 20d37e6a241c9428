/*
 * Requests a school's department list and hands the parsed response to a listener. Callers set the
 * school id, token, uc id and callback through setters, then call loadDeptList, which posts all
 * three values as form parameters; only the success path reaches the callback.
 */
package com.ixsara.educationfuture.presenter;

import android.app.Activity;

import com.ixsara.educationfuture.appconstant.ApiUrls;
import com.ixsara.educationfuture.bean.DeptListResponse;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.network.HttpUtil;

/**
 * 功能描述：获取部门列表
 */
public class DeptListPresenter {
    private Activity activity;
    private String schoolId;
    private String token;
    private String ucId;
    private DeptListCallback callback;
    public void setCallback(DeptListCallback callback){
        this.callback=callback;
    }
    public DeptListPresenter(Activity activity) {
        this.activity = activity;
    }
    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }
    public void setToken(String token) {
        this.token = token;
    }
    /**
     * The parameter values are read here, so the setters must run first; a value never set goes
     * into the map as a null entry.
     */
    public void loadDeptList(){
        Map<String,String> params=new HashMap<>();
        params.put("schoolId",schoolId);
        params.put("token",token);
        params.put("ucId",ucId);
        HttpUtil.postRequest(ApiUrls.buildUrl("phone/getDeptList",null), params, new HttpUtil.DialogRequestCallback<DeptListResponse>(activity,
                DeptListResponse.class){
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                // The base handler runs first, then whatever getData() returns is passed on.
                callback.onDeptListLoaded(getData());
            }
        });
    }

    public void setUcId(String ucId) {
        this.ucId = ucId;
    }

    public interface DeptListCallback {
        void onDeptListLoaded(DeptListResponse response);
    }
}
