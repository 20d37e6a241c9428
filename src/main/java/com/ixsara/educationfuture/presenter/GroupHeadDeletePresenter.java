/*
 * Deletes a group header entry by id with a GET request and passes the parsed response to a
 * listener on success. The flag fixed in the constructor chooses the work-group or class-group
 * endpoint.
 */
package com.ixsara.educationfuture.presenter;

import android.content.Context;

import com.ixsara.educationfuture.appconstant.ApiUrls;
import com.ixsara.educationfuture.bean.BaseResponse2;
import com.lidroid.xutils.http.ResponseInfo;

import jiguang.chat.network.HttpUtil;

public class GroupHeadDeletePresenter {

    private Context context;
    private OnGroupHeadDeletedListener listener;
    private boolean isWorkgroup;
    private String id;

    public GroupHeadDeletePresenter(Context context, boolean isWorkgroup) {
        this.context = context;
        this.isWorkgroup = isWorkgroup;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setListener(OnGroupHeadDeletedListener listener) {
        this.listener = listener;
    }

    public void deleteGroupHead() {
        // The host string already ends in ?, so "id=" plus the id is appended directly:
        // isWorkgroup true and id 7 produce phone/imworkcrouphead/delete?id=7.
        String host = isWorkgroup ? "phone/imworkcrouphead/delete?" : "phone/imclasscrouphead/delete?";// 工作群头部 IM班级群头部删除
        String url = ApiUrls.buildUrl(host + "id=" + id, null);
        HttpUtil.getRequest(url, new HttpUtil.DialogRequestCallback<BaseResponse2>(context, BaseResponse2.class) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                listener.onGroupHeadDeleted(getData());
            }
        });
    }

    public interface OnGroupHeadDeletedListener {
        void onGroupHeadDeleted(BaseResponse2 data);
    }
}
