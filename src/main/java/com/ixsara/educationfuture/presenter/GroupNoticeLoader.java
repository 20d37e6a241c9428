/*
 * Loads one notice's details by GET request and passes the GroupNoticeBean to the callback. Work
 * groups use an endpoint that also carries the current user's id, while class groups use one that
 * sends only the notice id. The notice id and group kind are fixed at construction, and user info
 * is read from SharedPrefs once in the constructor.
 */
package com.ixsara.educationfuture.presenter;

import android.content.Context;

import com.ixsara.educationfuture.appconstant.ApiUrls;
import com.ixsara.educationfuture.bean.GroupNoticeBean;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.lidroid.xutils.http.ResponseInfo;

import jiguang.chat.network.HttpUtil;

/*
接口名称：获取通知详细信息
外部调用地址：phone/imworkgroupnotice/loadWithRead
phone/imclasscroupnotice/load*/
public class GroupNoticeLoader {
    private Context context;
    private GroupNoticeCallback callback;
    private String noticeId;
    private boolean isWorkGroup;
    /**
     * Captured once in the constructor, so later changes to the stored user info do not affect
     * this loader.
     */
    private final UserInfoBean userInfo;

    public GroupNoticeLoader(Context context, String noticeId, boolean isWorkGroup) {
        this.context = context;
        this.noticeId = noticeId;
        this.isWorkGroup = isWorkGroup;
        userInfo = SharedPrefs.getInstance().getUserInfo();
    }

    public void setCallback(GroupNoticeCallback callback) {
        this.callback = callback;
    }

    public void loadGroupNotice() {
        // The query string is built by hand with no URL encoding. For noticeId "n1" and user "u1",
        // a work group gives "phone/imworkgroupnotice/loadWithRead?noticeId=n1&userId=u1", and a
        // class group gives "phone/imclasscroupnotice/load?id=n1". userInfo is dereferenced only
        // in the work-group branch.
        HttpUtil.getRequest(ApiUrls.buildUrl(
                isWorkGroup ?
                        new StringBuilder().append("phone/imworkgroupnotice/loadWithRead?noticeId=")
                                .append(noticeId).append("&userId=").append(userInfo.getUserId()).toString() :
                        new StringBuilder().append("phone/imclasscroupnotice/load?id=")
                                .append(noticeId).toString(),
                null), new HttpUtil.DialogRequestCallback<GroupNoticeBean>(context, GroupNoticeBean.class) {
            @Override
            public void onSuccess(ResponseInfo<String> info) {
                super.onSuccess(info);
                // The callback receives getData only after the base onSuccess has run.
                callback.onLoaded(getData());
            }
        });
    }

    public interface GroupNoticeCallback {
        void onLoaded(GroupNoticeBean groupNoticeBean);
    }
}
