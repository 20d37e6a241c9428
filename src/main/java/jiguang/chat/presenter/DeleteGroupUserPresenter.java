/*
 * Deletes a record through a GET request whose id parameter is recordId. The BaseResponse parsed
 * by HttpUtil's dialog callback is handed to the DeleteCallback.
 */
package jiguang.chat.presenter;

import android.content.Context;

import com.lidroid.xutils.http.ResponseInfo;

import jiguang.chat.config.ApiUrl;
import jiguang.chat.entity.BaseResponse;
import jiguang.chat.network.HttpUtil;

public class DeleteGroupUserPresenter implements MvpView<DeleteGroupUserPresenter.DeleteCallback> {

    private String recordId;
    private DeleteCallback callback;
    private Context context;

    /**
     * With only a context set, recordId stays null until setRecordId runs, and string
     * concatenation would then make the URL end in "id=null".
     */
    public DeleteGroupUserPresenter(Context context) {
        this.context = context;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    @Override
    public void setCallback(DeleteCallback data) {
        this.callback = data;
    }

    /**
     * recordId is appended to the query string as is, so it must not need URL escaping. setCallback
     * must run first; failures never reach callback.
     */
    @Override
    public void onStart2() {
        HttpUtil.getRequest(ApiUrl.buildUrl("phone/imworkgroupuserfk/delete?id=" + recordId), new HttpUtil.DialogRequestCallback<BaseResponse>(context,BaseResponse.class) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                callback.onResult(getData());
            }
        });
    }

    /**
     * Nothing is released here, so the callback stays referenced and a response arriving after
     * onDestroy still reaches it.
     */
    @Override
    public void onDestroy() {

    }

    public interface DeleteCallback {
        void onResult(BaseResponse deleteData);
    }
}
