/*
 * Confirms a group notice for the current user with a GET whose path depends on whether the notice
 * belongs to a work group or a class group. The notice id and the user id are added as the cgnId
 * and userId query parameters. The parsed BaseResponse2 goes to the listener with position. The
 * user info is read once, in the constructor.
 */
package com.ixsara.educationfuture.presenter;

import android.content.Context;

import com.ixsara.educationfuture.appconstant.ApiUrls;
import com.ixsara.educationfuture.bean.BaseResponse2;
import com.ixsara.educationfuture.bean.GroupNoticeBean;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.lidroid.xutils.http.ResponseInfo;

import jiguang.chat.network.HttpUtil;

public class NoticeConfirmPresenter {

    private Context context;
    private ConfirmListener listener;
    private final UserInfoBean userInfo;
    private GroupNoticeBean.DataBean noticeData;
    private int position;
    /**
     * Fixed at construction: true picks the imworkgroupnotice path, false the imclasscroupnotice
     * path.
     */
    private final boolean isWorkGroup;

    public NoticeConfirmPresenter(Context context, boolean isWorkGroup) {
        this.context = context;
        this.isWorkGroup = isWorkGroup;
        userInfo = SharedPrefs.getInstance().getUserInfo();
    }

    public void setNoticeData(GroupNoticeBean.DataBean noticeData) {
        this.noticeData = noticeData;
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public void confirmNotice() {
        // The trailing "?" lets the next line append parameters directly. For example, a
        // work-group notice with id 5 yields
        // phone/imworkgroupnotice/actnoticeconfirm?cgnId=5&userId=... before buildUrl.
        String url = isWorkGroup ? "phone/imworkgroupnotice/actnoticeconfirm?" : "phone/imclasscroupnotice/actnoticeconfirm?";
        // setNoticeData must run first; a null noticeData throws a NullPointerException here.
        url += "cgnId=" + noticeData.id + "&userId=" + userInfo.getUserId();
        url = ApiUrls.buildUrl(url, null);

        HttpUtil.DialogRequestCallback<BaseResponse2> callback = new HttpUtil.DialogRequestCallback<BaseResponse2>(context, BaseResponse2.class) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                // The listener is not null-checked, and only success is forwarded.
                listener.onConfirmed(getData(), position);
            }
        };
        HttpUtil.getRequest(url, callback);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public interface ConfirmListener{
        void onConfirmed(BaseResponse2 response, int position);
    }
}
