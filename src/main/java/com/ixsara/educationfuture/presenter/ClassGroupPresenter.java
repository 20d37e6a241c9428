/*
 * Fetches the class groups of one user with a GET request and hands the parsed GroupListBean to
 * the listener.
 */
package com.ixsara.educationfuture.presenter;

import android.content.Context;

import com.ixsara.educationfuture.appconstant.ApiUrls;
import com.lidroid.xutils.http.ResponseInfo;

import jiguang.chat.entity.GroupListBean;
import jiguang.chat.network.HttpUtil;

public class ClassGroupPresenter {

    private String tag = getClass().getSimpleName();

    private Context context;
    private GroupListCallback listener;
    private String userId;

    public ClassGroupPresenter(Context context, String userId) {
        this.context = context;
        this.userId = userId;
    }

    public void setListener(GroupListCallback listener) {
        this.listener = listener;
    }

    public void loadGroups() {

        // userId is appended to the query string as given, with no encoding, before
        // ApiUrls.buildUrl completes the URL.
        String url = ApiUrls.buildUrl("phone/imclassgroup/loadByUserId?userId="+userId, null);
        HttpUtil.getRequest(url,
                new HttpUtil.DialogRequestCallback<GroupListBean>(context, GroupListBean.class) {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // getData() is read only after the base callback has handled the response;
                        // listener must be set by then, because it is called without a null check.
                        super.onSuccess(responseInfo);
                        listener.onGroupsLoaded(getData());
                    }
                });
    }

    public interface GroupListCallback {
        void onGroupsLoaded(GroupListBean data);
    }
}
