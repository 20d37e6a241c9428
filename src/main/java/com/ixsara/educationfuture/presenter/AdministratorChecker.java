/*
 * Asks the server whether a login name has admin rights in a class group, and hands the parsed
 * AdministratorInfoBean to a callback. Callers set the login name, class id and callback before
 * calling checkAdministrator. The admin flag is a separate value holder that the request never
 * reads or writes.
 */
package com.ixsara.educationfuture.presenter;

import android.content.Context;

import com.ixsara.educationfuture.appconstant.ApiUrls;
import com.lidroid.xutils.http.ResponseInfo;

import jiguang.chat.entity.AdministratorInfoBean;
import jiguang.chat.network.HttpUtil;

public class AdministratorChecker {
    private Context context;
    private String loginName;
    private String classId;
    private AdminCheckCallback callback;
    /**
     * Only stored and returned by its accessors; checkAdministrator leaves it untouched.
     */
    private boolean admin;

    public AdministratorChecker(Context context) {
        this.context = context;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setCallback(AdminCheckCallback callback) {
        this.callback = callback;
    }

    public void checkAdministrator() {
        // Both values are joined into the query string as they stand, so a field that was never
        // set appears as the text "null".
        String url = ApiUrls.buildUrl("phone/imclassgroup/checkUserInfo?loginName=" + loginName + "&clasId=" + classId, null);

        HttpUtil.getRequest(url, new HttpUtil.DialogRequestCallback<AdministratorInfoBean>(context, AdministratorInfoBean.class) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                // getData returns the body that the superclass onSuccess has just parsed, so that
                // call has to come first. The callback is used without a null test and must be set
                // before the check runs.
                callback.onResult(getData());
            }
        });
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public boolean getAdmin() {
        return admin;
    }

    public interface AdminCheckCallback {
        void onResult(AdministratorInfoBean result);
    }
}
