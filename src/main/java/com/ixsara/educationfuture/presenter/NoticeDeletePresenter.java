/*
 * Deletes a group notice by id with a GET request and hands the parsed response to a listener on
 * success. The constructor flag chooses between the work-group and class-group notice endpoints.
 */
package com.ixsara.educationfuture.presenter;

import android.content.Context;

import com.ixsara.educationfuture.appconstant.ApiUrls;
import com.ixsara.educationfuture.bean.BaseResponse2;
import com.lidroid.xutils.http.ResponseInfo;

import jiguang.chat.network.HttpUtil;

public class NoticeDeletePresenter {

    private Context context;
    private OnNoticeDeletedListener listener;
    private boolean isWorkgroup;
    private String id;

    public NoticeDeletePresenter(Context context, boolean isWorkgroup) {
        this.context = context;
        this.isWorkgroup = isWorkgroup;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setListener(OnNoticeDeletedListener listener) {
        this.listener = listener;
    }

    public void deleteNotice() {
        // Both hosts already end in ?id=, so only the raw id is appended: a false flag and id 3
        // give phone/imclasscroupnotice/delete?id=3.
        String host = isWorkgroup ? "phone/imworkgroupnotice/delete?id=" : "phone/imclasscroupnotice/delete?id="; // IM班级群公共通知删除
        String url = ApiUrls.buildUrl(host + id, null);
        HttpUtil.getRequest(url, new HttpUtil.DialogRequestCallback<BaseResponse2>(context, BaseResponse2.class) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                listener.onNoticeDeleted(getData());
            }
        });
    }

    public interface OnNoticeDeletedListener {
        void onNoticeDeleted(BaseResponse2 data);
    }
}
