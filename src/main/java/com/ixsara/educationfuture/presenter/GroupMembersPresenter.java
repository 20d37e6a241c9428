/*
 * Fetches the member list of a class group or work group by GET, with isWork selecting both the
 * endpoint and its id parameter, and passes the parsed GroupMembersBean to the listener.
 */
package com.ixsara.educationfuture.presenter;

import android.content.Context;

import com.ixsara.educationfuture.appconstant.ApiUrls;
import com.ixsara.educationfuture.bean.GroupMembersBean;
import com.lidroid.xutils.http.ResponseInfo;

import jiguang.chat.network.HttpUtil;

public class GroupMembersPresenter {

    private Context context;
    private GroupMembersCallback listener;
    private String groupId;
    private boolean isWork;

    public GroupMembersPresenter(Context context, String groupId, boolean isWork) {
        this.context = context;
        this.groupId = groupId;
        this.isWork = isWork;
    }

    public void setListener(GroupMembersCallback listener) {
        this.listener = listener;
    }

    public void loadMembers() {
        // Example: groupId "12" with isWork false gives
        // "phone/imclassgroupuserfk/loadByClassGroupId?classGroupId=12"; with isWork true, the
        // path and the parameter name become the work-group ones.
        String sub = isWork ? "phone/imworkgroupuserfk/loadByWordGroupId?" : "phone/imclassgroupuserfk/loadByClassGroupId?";
        String pre = isWork ? "workGroupId=" : "classGroupId=";
        String url = ApiUrls.buildUrl(sub + pre + groupId, null);
        HttpUtil.getRequest(url, new HttpUtil.DialogRequestCallback<GroupMembersBean>(context,
                GroupMembersBean.class) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                // The listener must be set before the response arrives, because it is called
                // without a null check.
                listener.onMembersLoaded(getData());
            }
        });

    }

    public interface GroupMembersCallback {
        void onMembersLoaded(GroupMembersBean response);
    }
}
