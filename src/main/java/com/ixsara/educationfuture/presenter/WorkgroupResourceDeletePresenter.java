/*
 * Deletes a work-group resource by posting its id to the resource delete endpoint, then passes the
 * parsed response to a listener on success.
 */
package com.ixsara.educationfuture.presenter;

import android.content.Context;

import com.ixsara.educationfuture.appconstant.ApiUrls;
import com.ixsara.educationfuture.bean.BaseResponse2;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.network.HttpUtil;

/**
 * 工作圈资源删除
 */
public class WorkgroupResourceDeletePresenter {

    private Context context;
    private OnResourceDeletedListener listener;
    private String id;

    public void setListener(OnResourceDeletedListener listener) {
        this.listener = listener;
    }

    public void setId(String id) {
        this.id = id;
    }

    public WorkgroupResourceDeletePresenter(Context context) {

        this.context = context;
    }

    /**
     * Unlike the GET-based deletes, this sends the id in the POST body rather than in the URL, and
     * the URL is built from the fixed path alone.
     */
    public void deleteResource() {
        // 删除网络资源
        String host = "phone/imworkgroupres/delete";
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        String url = ApiUrls.buildUrl(host, null);
        HttpUtil.DialogRequestCallback<BaseResponse2> requestCallback = new HttpUtil.DialogRequestCallback<BaseResponse2>(context, BaseResponse2.class) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                // super.onSuccess runs before getData() is read. This class adds no failure
                // override, so the listener is called only on success.
                listener.onResourceDeleted(getData());
            }
        };
        HttpUtil.postRequest(url, params, requestCallback);
        requestCallback.setShowDialog(false);
    }

    public interface OnResourceDeletedListener {
        void onResourceDeleted(BaseResponse2 data);
    }
}
