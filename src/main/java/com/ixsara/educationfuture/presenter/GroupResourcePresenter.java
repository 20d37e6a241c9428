/*
 * Loads one page of a group's resource list, choosing the work-group or class-group endpoint by
 * the flag fixed at construction. Callers set the group id and page offset, then call
 * loadResources; the callback receives the parsed page, or null when the request fails.
 */
package com.ixsara.educationfuture.presenter;

import android.content.Context;

import com.ixsara.educationfuture.appconstant.ApiUrls;
import com.ixsara.educationfuture.bean.NoticeListResponse;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import jiguang.chat.network.HttpUtil;

/**
 * 功能描述：获得班群或工作群的资源列表
 */
public class GroupResourcePresenter {
    private Context context;
    private String cgId;
    private int offset;
    /**
     * Eight items per page; no setter changes it.
     */
    private int pageSize = 8;
    private ResourceCallback callback;
    private final boolean isWorkGroup;

    public GroupResourcePresenter(Context context, boolean isWorkGroup) {
        this.context = context;
        this.isWorkGroup = isWorkGroup;
    }

    public void setCgId(String cgId) {
        this.cgId = cgId;
    }

    public void setCallback(ResourceCallback callback){
        this.callback=callback;
    }
    public void loadResources(){
        // Builds the query by concatenation: with cgId 42, offset 16 and the work-group flag set,
        // the path is phone/imworkgroupres/loadBycgId?cgId=42&pagesize=8&offset=16. The offset is
        // not advanced here, so paging callers must call setOffset between loads.
        HttpUtil.getRequest(ApiUrls.buildUrl((isWorkGroup?"phone/imworkgroupres/loadBycgId?":"phone/imclasscroupres/loadBycgId?")+"cgId="+cgId+"&pagesize="+pageSize+"&offset="+offset, null), new HttpUtil.DialogRequestCallback<NoticeListResponse>(context, NoticeListResponse.class) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                callback.onResourcesLoaded(getData());
            }
            @Override
            public void onFailure(HttpException error, String msg) {
                super.onFailure(error, msg);
                callback.onResourcesLoaded(null);
            }
        });
    }
    public interface ResourceCallback {
        void onResourcesLoaded(NoticeListResponse response);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
