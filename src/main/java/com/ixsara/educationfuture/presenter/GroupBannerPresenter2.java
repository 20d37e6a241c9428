/*
 * Sends a group's banner URL to the server for either a work group or a class group and reports
 * the outcome through one callback. The caller gives the group kind to the constructor, then sets
 * the callback, group id and banner URL, and then calls submit(). The GET request runs through
 * HttpUtil with a dialog callback. On success the listener gets whatever the base callback's
 * getData() returns, and on failure it gets null.
 */
package com.ixsara.educationfuture.presenter;

import android.content.Context;
import android.net.Uri;

import com.ixsara.educationfuture.appconstant.ApiUrls;
import com.ixsara.educationfuture.bean.BaseResponse2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import jiguang.chat.network.HttpUtil;

public class GroupBannerPresenter2 {

    private Context context;
    private String groupId;
    private String bannerUrl;
    private GroupBannerCallback callback;
    /**
     * Set once in the constructor. True selects the work-group endpoint and false selects the
     * class-group endpoint.
     */
    private boolean workGroup;

    public GroupBannerPresenter2(Context context, boolean workGroup) {
        this.context = context;
        this.workGroup = workGroup;
    }

    public void setCallback(GroupBannerCallback callback) {
        this.callback = callback;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public interface GroupBannerCallback {
        void onResult(BaseResponse2 response);
    }

    /**
     * setCallback() must be called first, because both result branches dereference the callback
     * field directly.
     */
    public void submit() {

        // Work groups send gId and class groups send clsId. Both pass bannerUrl as subUrl,
        // percent-encoded.
        String url =workGroup ?
                ApiUrls.buildUrl("phone/imworkgroup/setWorkBanner?gId=" + groupId + "&subUrl=" + Uri.encode(bannerUrl), null):
                ApiUrls.buildUrl("phone/imclassgroup/setClassBanner?clsId=" + groupId + "&subUrl=" + Uri.encode(bannerUrl), null);
        jiguang.chat.network.HttpUtil.getRequest(url, new HttpUtil.DialogRequestCallback<BaseResponse2>(context, BaseResponse2.class) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                // super runs first, so the base callback handles the response before getData() is
                // read.
                callback.onResult(getData());
            }

            @Override
            public void onFailure(HttpException e, String s) {
                super.onFailure(e, s);
                // A null result is how the listener tells a failed request from a completed one.
                callback.onResult(null);
            }
        });
    }

}
