/*
 * Posts the jggroupid and groupname parameters to the update URL built by ApiUrl.getUrl, using a
 * DialogRequestCallback bound to the stored context. setCallback and both setters must run before
 * onStart2. The map is read at that moment, and the success handler dereferences callback without
 * a null check.
 */
package jiguang.chat.presenter;

import android.content.Context;

import com.lidroid.xutils.http.ResponseInfo;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.config.ApiUrl;
import jiguang.chat.entity.BaseResponse;
import jiguang.chat.network.HttpUtil;

/**
 * 修改我的群聊名称
 */
public class GroupUpdateLoader implements MvpView<GroupUpdateLoader.UpdateCallback> {


    /**
     * Renames a group through HttpUtil rather than ApiClient. The result goes to the callback
     * stored by setCallback.
     */
    private Context context;
    private String groupName;
    private String jgGroupId;
    private UpdateCallback callback;

    public GroupUpdateLoader(Context context) {
        this.context = context;

    }

    @Override
    public void setCallback(UpdateCallback callback) {
        this.callback = callback;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setJgGroupId(String jgGroupId) {
        this.jgGroupId = jgGroupId;
    }


    @Override
    public void onStart2() {
        Map<String, String> params = new HashMap<>();
        params.put("jggroupid", this.jgGroupId);
        params.put("groupname", this.groupName);

        HttpUtil.postRequest(ApiUrl.getUrl("phone/imworkgroup/update"), params,
                new HttpUtil.DialogRequestCallback<BaseResponse>(context,
                        BaseResponse.class) {

                    // Only success is overridden, so a failed request never reaches onResult.
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        // super.onSuccess runs first. Only then does getData() supply the object
                        // passed to the callback.
                        GroupUpdateLoader.this.callback.onResult(getData());
                    }
                });
    }

    /**
     * Performs no cleanup; a request already posted is not cancelled by this call.
     */
    @Override
    public void onDestroy() {
    }

    public interface UpdateCallback {
        void onResult(BaseResponse response);
    }

}
