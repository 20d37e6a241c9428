/*
 * Sends a group head image value for a work group or a class group. The endpoint and the parameter
 * names depend on a workGroup flag that is set after construction. The constructor takes the group
 * id, head and remark, and setters can replace them before submit(). The GET request goes out
 * through HttpUtil with a dialog callback, and only a successful response reaches the registered
 * listener.
 */
package com.ixsara.educationfuture.presenter;

import android.content.Context;
import android.net.Uri;

import com.ixsara.educationfuture.appconstant.ApiUrls;
import com.ixsara.educationfuture.bean.GroupNoticeBean;
import com.lidroid.xutils.http.ResponseInfo;

import jiguang.chat.network.HttpUtil;

/**
 * Saves a group head image through a GET whose values are encoded into the query
 * string.
 */
public class GroupHeadPresenter {

    private Context context;
    private String groupId;
    private String head;
    private String remark;
    /**
     * Defaults to false, so the class-group endpoint is used unless setWorkGroup(true) is called
     * before submit().
     */
    private boolean workGroup;

    public void setWorkGroup(boolean workGroup) {
        this.workGroup = workGroup;
    }

    private GroupHeadCallback callback;

    public GroupHeadPresenter(Context context, String groupId, String head, String remark) {
        this.context = context;
        this.groupId = groupId;
        this.head = head;
        this.remark = remark;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCallback(GroupHeadCallback callback) {
        this.callback = callback;
    }

    public void submit() {

        // Every value goes through Uri.encode, so characters such as & or = in the head value stay
        // inside their own parameter. Only the class-group branch sends remark, as remark1. The
        // work-group branch leaves it out.
        String url = workGroup ?
                ApiUrls.buildUrl("phone/imworkcrouphead/insert?workgroupid=" + Uri.encode(groupId) + "&workgrouphead=" + Uri.encode(head), null)
                :
        ApiUrls.buildUrl("phone/imclasscrouphead/insert?classgroupid=" + Uri.encode(groupId) + "&chassgrouphead=" + Uri.encode(head) + "&remark1=" + Uri.encode(remark), null);
        jiguang.chat.network.HttpUtil.getRequest(url, new HttpUtil.DialogRequestCallback<GroupNoticeBean>(context, GroupNoticeBean.class) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                // The listener is called only from onSuccess. This anonymous callback overrides no
                // failure method, so failures get only the base class's own handling.
                callback.onResult(getData());
            }
        });
    }

    public interface GroupHeadCallback {
        void onResult(GroupNoticeBean response);
    }
}
