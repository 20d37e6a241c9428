/*
 * Updates a group notice by posting id, title, remark, content and the group id to an update
 * endpoint chosen by isWorkGroup. The setters only store fields, so they must all run before
 * updateNotice(); unset ones are sent as null. The reply is parsed as GroupNoticeBean and handed
 * to the listener on success.
 */
package com.ixsara.educationfuture.presenter;

import android.content.Context;

import com.ixsara.educationfuture.appconstant.ApiUrls;
import com.ixsara.educationfuture.bean.GroupNoticeBean;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.network.HttpUtil;

public class UpdateNoticePresenter {

    private Context context;
    private UpdateListener listener;
    private final UserInfoBean userInfo;
    private String id;
    private String title;
    private String content;
    private String groupId;
    private boolean isWorkGroup;
    private String remark;

    public UpdateNoticePresenter(Context context, boolean isWorkGroup) {
        this.context = context;
        this.isWorkGroup = isWorkGroup;
        userInfo = SharedPrefs.getInstance().getUserInfo();
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    public void updateNotice() {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("title", title);
        // The remark is sent under the key "remark4".
        params.put("remark4", remark);
        params.put("content", content);
        // The key for the group id follows isWorkGroup, "workgroupid" for work groups and
        // "classgroupid" otherwise, matching the endpoint chosen below.
        params.put(isWorkGroup?"workgroupid":"classgroupid", groupId);

        String url = isWorkGroup ? "phone/imworkgroupnotice/update" : "phone/imclasscroupnotice/update";
        HttpUtil.DialogRequestCallback<GroupNoticeBean> callback = new HttpUtil.DialogRequestCallback<GroupNoticeBean>(context, GroupNoticeBean.class) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                // Called without a null check, so setListener must come first; failures are left
                // to the base callback.
                listener.onUpdated(getData());
            }
        };
        HttpUtil.postRequest(ApiUrls.buildUrl(url, null), params, callback);
    }

    /**
     * Stores the value sent as remark4; it is null unless this setter runs before updateNotice().
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    public interface UpdateListener{
        void onUpdated(GroupNoticeBean response);
    }
}
