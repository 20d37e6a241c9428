/*
 * Fetches the header banners of a class group or work group by GET, choosing the endpoint from
 * isWork, and passes the parsed GroupBannerListBean to the listener.
 */
package com.ixsara.educationfuture.presenter;

import android.content.Context;

import com.ixsara.educationfuture.appconstant.ApiUrls;
import com.ixsara.educationfuture.bean.GroupBannerListBean;
import com.lidroid.xutils.http.ResponseInfo;

import jiguang.chat.network.HttpUtil;

public class GroupBannerPresenter {

    private Context context;
    private GroupBannerCallback listener;
    private String groupId;
    private boolean isWork;

    public GroupBannerPresenter(Context context, String groupId, boolean isWork) {
        this.context = context;
        this.groupId = groupId;
        this.isWork = isWork;
    }

    public void setListener(GroupBannerCallback listener) {
        this.listener = listener;
    }

    public void loadBanner() {
        // Example: groupId "7" with isWork true gives "phone/imworkcrouphead/loadBycgId?cgId=7";
        // with isWork false, the imclasscrouphead path is used with the same cgId parameter.
        String sub = isWork ? "phone/imworkcrouphead/loadBycgId?" : "phone/imclasscrouphead/loadBycgId?";
        String url = ApiUrls.buildUrl(sub+"cgId=" + groupId, null);
        HttpUtil.getRequest(url,
                new HttpUtil.DialogRequestCallback<GroupBannerListBean>(context,
                GroupBannerListBean.class) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                // Called without a null check, so setListener must run before the response
                // arrives.
                listener.onBannerLoaded(getData());
            }
        });
    }

    public interface GroupBannerCallback {
        void onBannerLoaded(GroupBannerListBean response);
    }
}
