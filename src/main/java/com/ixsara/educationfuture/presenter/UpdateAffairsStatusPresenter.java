/*
 * Posts a new status for one affairs item on behalf of the current user, then returns the result
 * together with the item's list position to a ResultCallback. Callers set the affairs id, status,
 * position and listener, then call submit. The position is echoed back unchanged so the caller can
 * update the matching row.
 */
package com.ixsara.educationfuture.presenter;

import android.app.Activity;

import com.ixsara.educationfuture.appconstant.ApiUrls;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.entity.BaseResult;
import jiguang.chat.network.HttpUtil;

public class UpdateAffairsStatusPresenter {
    private Activity activity;
    private ResultCallback listener;
    private String affairsId;
    private int status;
    /**
     * Never sent to the server; it is only handed back with the result.
     */
    private int position;

    public UpdateAffairsStatusPresenter(Activity activity) {
        this.activity = activity;
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    public void setAffairsId(String affairsId) {
        this.affairsId = affairsId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void submit() {
        Map<String, String> params = new HashMap<>();

        // The user id is read from UserInfoBean for the given activity rather than from
        // SharedPrefs.
        params.put("userId", UserInfoBean.getInstance(activity).getUserId());
        params.put("affairsId", affairsId);
        // The map holds only strings, so the status is turned into text; for example, 2 becomes
        // "2".
        params.put("status", status + "");

        String url = ApiUrls.buildUrl("phone/updateAffairsTypes", null);


        HttpUtil.postRequest(url, params, new HttpUtil.DialogRequestCallback<BaseResult>(activity, BaseResult.class) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);

                // getData is the body parsed by the superclass onSuccess, which therefore has to
                // run first.
                listener.onResult(getData(), position);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
                // A failed request reports a null result with the same position, so the listener
                // has to treat null as failure.
                listener.onResult(null, position);
            }
        });
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public interface ResultCallback {
        void onResult(BaseResult result, int position);
    }
}
