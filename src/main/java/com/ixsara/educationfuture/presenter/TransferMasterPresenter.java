/*
 * Asks the class-group endpoint to transfer the group master role to a login name. The group id,
 * login name and class id are sent in a GET query string. Set the callback and the three values
 * before calling transferMaster(). Only a successful response reaches the listener, carrying the
 * base callback's data.
 */
package com.ixsara.educationfuture.presenter;

import android.content.Context;

import com.ixsara.educationfuture.appconstant.ApiUrls;
import com.ixsara.educationfuture.bean.BaseResponse2;
import com.lidroid.xutils.http.ResponseInfo;

import jiguang.chat.network.HttpUtil;

public class TransferMasterPresenter {
    private Context context;
    private String groupId;
    private String loginName;
    private String classId;
    private TransferMasterCallback callback;

    public TransferMasterPresenter(Context context) {
        this.context = context;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setCallback(TransferMasterCallback callback) {
        this.callback = callback;
    }

    public interface TransferMasterCallback {
        void onResult(BaseResponse2 response);
    }

    public void transferMaster() {
        // The values are concatenated without encoding. String concatenation turns an unset field
        // into the text "null" in the query.
        String url = ApiUrls.buildUrl("phone/imclassgroup/transferMaster?classgroupid=" + groupId + "&loginName=" + loginName+"&clasId="+classId, null);
        HttpUtil.getRequest(url, new HttpUtil.DialogRequestCallback<BaseResponse2>(context, BaseResponse2.class) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                callback.onResult(getData());
            }
        });
    }
}
