/*
 * Deletes one work group by sending a GET to phone/imworkgroup/delete with its id. The parsed
 * BaseResponse2 is reported to a listener together with the presenter's position. setWorkGroupId
 * and setListener must both be called before deleteWorkGroup().
 */
package com.ixsara.educationfuture.presenter;

import android.content.Context;

import com.ixsara.educationfuture.appconstant.ApiUrls;
import com.ixsara.educationfuture.bean.BaseResponse2;
import com.lidroid.xutils.http.ResponseInfo;

import jiguang.chat.network.HttpUtil;

public class DeleteWorkGroupPresenter {

    private Context context;
    private DeleteListener listener;
    private String workGroupId;
    private int position;

    public DeleteWorkGroupPresenter(Context context) {
        this.context = context;
    }

    public void setWorkGroupId(String workGroupId) {
        this.workGroupId = workGroupId;
    }

    public void setListener(DeleteListener listener) {
        this.listener = listener;
    }

    public void deleteWorkGroup() {
        // An unset workGroupId is concatenated into the URL as the text "null".
        String url = "phone/imworkgroup/delete?id=" + workGroupId;
        url = ApiUrls.buildUrl(url, null);

        // Only success is forwarded; errors stay with the base DialogRequestCallback.
        HttpUtil.DialogRequestCallback<BaseResponse2> callback = new HttpUtil.DialogRequestCallback<BaseResponse2>(context, BaseResponse2.class) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                // The listener is dereferenced without a check, so it must be set before the reply
                // arrives.
                listener.onDeleted(getData(), position);
            }
        };
        HttpUtil.getRequest(url, callback);
    }

    public interface DeleteListener{
        void onDeleted(BaseResponse2 response, int position);
    }
}
