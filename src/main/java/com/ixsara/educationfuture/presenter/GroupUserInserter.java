/*
 * Adds users to a class group with a GET request whose query string is built from the group id,
 * the remark and the user ids. It then passes the BaseResponse2 and the index field to the
 * callback. The group id and remark come from the constructor, and the user ids must be set
 * through setUserIds before insertUsers is called.
 */
package com.ixsara.educationfuture.presenter;

import android.content.Context;
import android.net.Uri;

import com.ixsara.educationfuture.appconstant.ApiUrls;
import com.ixsara.educationfuture.bean.BaseResponse2;
import com.lidroid.xutils.http.ResponseInfo;

import jiguang.chat.network.HttpUtil;

/*接口名称：添加班群人员fk
外部调用地址：phone/imclassgroupuserfk/inserts*/
public class GroupUserInserter {

    private Context context;
    private GroupUserInsertCallback callback;
    /**
     * Handed back to the callback unchanged with each response.
     */
    private int index;
    private String classGroupId, userIds, remark;

    public GroupUserInserter(Context context, String classGroupId, String remark) {
        this.context = context;
        this.classGroupId = classGroupId;
        this.remark = remark;
    }

    public void setCallback(GroupUserInsertCallback callback) {
        this.callback = callback;
    }

    /**
     * The remark is URL-encoded; the other values are appended as they are. For example, g1, r and u1 give
     * "phone/imclassgroupuserfk/inserts?classgroupid=g1&remark1=r&userids=u1".
     */
    public void insertUsers() {
        // StringBuilder.append writes a null String as the text "null". Android's Uri.encode
        // returns null for null input, so an unset classGroupId, remark or userIds becomes the
        // literal text "null" in the query.
        HttpUtil.getRequest(ApiUrls.buildUrl(new StringBuilder()
                .append("phone/imclassgroupuserfk/inserts?classgroupid=")
                .append(classGroupId)
                .append("&remark1=")
                .append(Uri.encode(remark))
                .append("&userids=")
                .append(userIds).toString(), null), new HttpUtil.DialogRequestCallback<BaseResponse2>(context, BaseResponse2.class) {
            @Override
            public void onSuccess(ResponseInfo<String> info) {
                super.onSuccess(info);
                // The callback receives getData together with index, only after the base onSuccess
                // has run.
                callback.onLoaded(getData(), index);
            }
        });
    }

    /**
     * Stored verbatim and appended to the query without encoding, unlike remark.
     */
    public void setUserIds(String userIds) {
        this.userIds = userIds;
    }

    public interface GroupUserInsertCallback {
        void onLoaded(BaseResponse2 baseResponse2, int index);
    }
}
