/*
 * Adds users to a work group by posting the group id and user ids to
 * "phone/imworkgroupuserfk/inserts". It then passes the BaseResponse2 and the index field to the
 * callback. setWorkGroupId, setUserIds and setCallback are expected before insertUsers is called.
 */
package com.ixsara.educationfuture.presenter;

import android.app.Activity;

import com.ixsara.educationfuture.appconstant.ApiUrls;
import com.ixsara.educationfuture.bean.BaseResponse2;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.network.HttpUtil;

/*接口名称：添加工作群人员fk
外部调用地址：phone/imworkgroupuserfk/inserts*/
public class WorkGroupUserInserter {
    private WorkGroupUserInsertCallback callback;
    private Activity activity;
    private String workGroupId;
    private String userIds;
    /**
     * Handed back to the callback unchanged with each response.
     */
    private int index;

    public WorkGroupUserInserter(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(WorkGroupUserInsertCallback callback) {
        this.callback = callback;
    }

    public void setUserIds(String userIds) {
        this.userIds = userIds;
    }

    public void setWorkGroupId(String workGroupId) {
        this.workGroupId = workGroupId;
    }

    public void insertUsers() {
        Map<String, String> map = new HashMap<>();
        // Unlike GroupUserInserter's GET query, these values travel as POST parameters, so no
        // manual URL building or encoding is done here. userids is a single string, so several ids
        // must already be joined.
        map.put("workgroupid", workGroupId);
        map.put("userids", userIds);
        HttpUtil.postRequest(ApiUrls.buildUrl("phone/imworkgroupuserfk/inserts", null), map,
                new HttpUtil.DialogRequestCallback<BaseResponse2>(activity, BaseResponse2.class) {
                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        super.onSuccess(info);
                        // The callback receives getData together with index, only after the base
                        // onSuccess has run.
                        callback.onLoaded(getData(), index);
                    }
                });
    }

    public interface WorkGroupUserInsertCallback {
        void onLoaded(BaseResponse2 workGroupUserInsertResponse2, int index);
    }
}
