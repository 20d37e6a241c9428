/*
 * Creates a notice for a work group or a class group. Title, content, group id, sender id and a
 * remark are posted to the matching insert endpoint, and the parsed response goes to a listener on
 * success. The sender is the user read from shared preferences once, in the constructor, so an
 * existing instance does not see a later change of signed-in user.
 */
package com.ixsara.educationfuture.presenter;

import android.content.Context;

import com.ixsara.educationfuture.appconstant.ApiUrls;
import com.ixsara.educationfuture.bean.BaseResponse2;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.network.HttpUtil;

/**
 * 班圈和工作圈公告添加
 */
public class NoticeSubmitPresenter {

    private Context context;
    private OnNoticeSavedListener listener;
    private String groupId;
    private boolean isWorkgroup;
    /**
     * Captured once at construction. submitNotice dereferences it to get the user id, so a stored
     * user must exist when the presenter is built.
     */
    private final UserInfoBean currentUser;
    private String content;
    private String title;
    private String remark;

    public NoticeSubmitPresenter(Context context, boolean isWorkgroup) {
        this.context = context;
        this.isWorkgroup = isWorkgroup;
        currentUser = SharedPrefs.getInstance().getUserInfo();
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setListener(OnNoticeSavedListener listener) {
        this.listener = listener;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * The flag picks both the path and the group-id key: true posts workgroupid to
     * phone/imworkgroupnotice/insert, and false posts classgroupid to
     * phone/imclasscroupnotice/insert. The remark is sent under the key remark4.
     */
    public void submitNotice() {
        String host = "phone/" + (isWorkgroup ? "imworkgroupnotice/insert" : "imclasscroupnotice/insert");
        Map<String, String> params = new HashMap<>();
        params.put("title", title);
        params.put("content", content);
        params.put(isWorkgroup ? "workgroupid" : "classgroupid", groupId);
        params.put("senduserid", currentUser.getUserId());
        params.put("remark4", remark);
        String url = ApiUrls.buildUrl(host, null);
        HttpUtil.postRequest(url, params, new HttpUtil.DialogRequestCallback<BaseResponse2>(context, BaseResponse2.class) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                listener.onNoticeSaved(getData());
            }
        });
    }

    public interface OnNoticeSavedListener {
        void onNoticeSaved(BaseResponse2 data);
    }
}
