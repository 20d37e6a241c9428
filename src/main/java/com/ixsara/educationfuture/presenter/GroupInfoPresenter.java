/*
 * Loads a group's details for the signed-in user and reports either the result or an error message
 * to a GroupInfoCallback. load posts the cached user's id together with the groupId set earlier.
 * The response handling separates three outcomes: a body that could not be parsed, a refusal from
 * the server, and an HTTP failure.
 */
package com.ixsara.educationfuture.presenter;

import android.content.Context;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.appconstant.ApiUrls;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.entity.BaseResult;
import jiguang.chat.network.HttpUtil;

public class GroupInfoPresenter {
    private final Context context;
    private String groupId;
    private GroupInfoCallback callback;

    public GroupInfoPresenter(Context context) {
        this.context = context;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setCallback(GroupInfoCallback callback) {
        this.callback = callback;
    }


    public void load() {
        Map<String, String> params = new HashMap<>();

        // load expects a user to be cached in SharedPrefs, because it reads the user id straight
        // from it.
        params.put("userId", SharedPrefs.getInstance().getUserInfo().getUserId());
        params.put("groupId", groupId);

        String url = ApiUrls.buildUrl("imClassGroupLode/lode", null);

        HttpUtil.postRequest(url, params, new HttpUtil.DialogRequestCallback<BaseResult>(context, BaseResult.class) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);

                BaseResult result = getData();

                // A null parse result is reported with the generic network error string. Otherwise
                // the sign flag chooses between success and the server's msg.
                if (result == null) {
                    callback.onFailed(true, context.getString(R.string.network_error));
                } else {
                    if (result.sign) {
                        callback.onSuccess3(result);
                    } else {
                        callback.onFailed(true, result.msg);
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
                // The superclass handler runs first. An HTTP failure then passes false for show
                // and an empty message.
                callback.onFailed(false, "");
            }
        });
    }

    public interface GroupInfoCallback {
        void onSuccess3(BaseResult result);

        /**
         * show is true for parse and server failures and false for HTTP failures.
         */
        void onFailed(boolean show, String message);
    }
}
