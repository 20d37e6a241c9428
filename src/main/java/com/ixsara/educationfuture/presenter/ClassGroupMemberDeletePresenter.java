/*
 * Deletes one class-group member by id with a GET request. It reports back to a listener together
 * with the list position the caller supplied, so the caller can update that row. Unlike the other
 * delete presenters here, a failure also reaches the listener, with null data.
 */
package com.ixsara.educationfuture.presenter;

import android.content.Context;

import com.ixsara.educationfuture.appconstant.ApiUrls;
import com.ixsara.educationfuture.bean.BaseResponse2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import jiguang.chat.network.HttpUtil;

/**
 * 班群成员删除
 */
public class ClassGroupMemberDeletePresenter {

    private Context context;
    private OnMemberDeletedListener listener;
    private String id;
    /**
     * Never sent to the server. It is only echoed back in both callbacks, so the caller knows
     * which row the result belongs to.
     */
    private int position;

    public ClassGroupMemberDeletePresenter(Context context) {
        this.context = context;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setListener(OnMemberDeletedListener listener) {
        this.listener = listener;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * The id is appended directly to the query string before buildUrl receives it: id 42 gives
     * phone/imclassgroupuserfk/delete?id=42. Listeners must treat null data as the failure case.
     */
    public void deleteMember() {
        HttpUtil.getRequest(
                ApiUrls.buildUrl("phone/imclassgroupuserfk/delete?id=" + id, null),
                new HttpUtil.DialogRequestCallback<BaseResponse2>(context, BaseResponse2.class) {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        listener.onMemberDeleted(getData(), position);
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        super.onFailure(e, s);
                        listener.onMemberDeleted(null, position);
                    }
                });
    }

    public interface OnMemberDeletedListener {
        void onMemberDeleted(BaseResponse2 data, int position);
    }
}
