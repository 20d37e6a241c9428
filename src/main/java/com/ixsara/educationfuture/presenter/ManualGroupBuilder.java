/*
 * Creates a work group by posting its name, master id, master name and member ids to
 * "phone/imworkgroup/manuallybuildgroup". It then hands the resulting TimestampedResponse to the
 * callback. All four request fields and the callback should be set before buildGroup is called.
 * index and groupName have getters so the caller can read them back later, and index is not part
 * of the request.
 */
package com.ixsara.educationfuture.presenter;

import android.app.Activity;

import com.ixsara.educationfuture.appconstant.ApiUrls;
import com.ixsara.educationfuture.bean.TimestampedResponse;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.network.HttpUtil;

/*接口名称：手动建组
外部调用地址：phone/imworkgroup/manuallybuildgroup*/
public class ManualGroupBuilder {
    private String groupName;
    private String masterId;
    private String masterName;
    private String userIds;

    /**
     * index is held for the caller only; buildGroup neither sends it nor passes it to the
     * callback.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    private int index;

    /**
     * Returns the name as set locally, not a value from the server.
     */
    public String getGroupName() {
        return groupName;
    }

    private Activity activity;
    private ManualGroupCallback callback;

    public ManualGroupBuilder(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(ManualGroupCallback callback) {
        this.callback = callback;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }

    public void setMasterName(String masterName) {
        this.masterName = masterName;
    }

    public void setUserIds(String userIds) {
        this.userIds = userIds;
    }

    public void buildGroup() {
        Map<String, String> map = new HashMap<>();
        // These map keys are lower-case, unlike the camelCase keys of the other loaders. userids
        // is a single string, so several ids must already be joined before setUserIds is called.
        map.put("groupname", groupName);
        map.put("masterid", masterId);
        map.put("mastername", masterName);
        map.put("userids", userIds);
        HttpUtil.postRequest(ApiUrls.buildUrl("phone/imworkgroup/manuallybuildgroup", null), map,
                new HttpUtil.DialogRequestCallback<TimestampedResponse>(activity, TimestampedResponse.class) {
                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        super.onSuccess(info);
                        // The response reaches the callback only after the base onSuccess has run.
                        callback.onLoaded(getData());
                    }
                });
    }


    public interface ManualGroupCallback {
        void onLoaded(TimestampedResponse timestampedResponse);
    }
}
