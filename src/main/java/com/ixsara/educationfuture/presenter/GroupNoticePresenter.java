/*
 * Loads one page of notices for a class group or work group by POST and hands the parsed
 * GroupNoticeBean to the listener. isWork selects both the endpoint and the name of the group-id
 * parameter. setOffset picks the page before each loadNotices call.
 */
package com.ixsara.educationfuture.presenter;

import android.content.Context;

import com.ixsara.educationfuture.appconstant.ApiUrls;
import com.ixsara.educationfuture.bean.GroupNoticeBean;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.network.HttpUtil;

public class GroupNoticePresenter {

    private GroupNoticeCallback listener;
    private String groupId;
    private boolean isWork;
    private Context context;
    /**
     * A fixed page size of 10, sent as a string.
     */
    private String pageSize = "10";
    /**
     * The page number sent as the "offset" parameter; it starts at 1 and changes only through
     * setOffset.
     */
    private int page = 1;
    private final UserInfoBean userInfo;

    public GroupNoticePresenter(Context context, String groupId, boolean isWork) {
        this.context = context;
        this.groupId = groupId;
        this.isWork = isWork;
        // The user info is read once here, so the userid sent stays the same for this presenter
        // even if the stored user changes.
        userInfo = SharedPrefs.getInstance().getUserInfo();
    }

    public void setOffset(int page) {
        this.page = page;
    }

    public void setListener(GroupNoticeCallback listener) {
        this.listener = listener;
    }

    public void loadNotices() {
        Map<String, String> params = new HashMap<>();
        // Example: isWork false with groupId "5" on page 2 sends classgroupid=5, offset=2 and
        // pagesize=10, plus userid.
        params.put(isWork ? "workgroupid" : "classgroupid", groupId);
        params.put("offset", String.valueOf(page));
        params.put("pagesize", pageSize);
        params.put("userid", userInfo.getUserId());
        String sub = isWork ? "phone/imworkgroupnotice/pageList" : "phone/imclasscroupnotice/pageList";
        String url = ApiUrls.buildUrl(sub, null);
        HttpUtil.DialogRequestCallback<GroupNoticeBean> callback =
                new HttpUtil.DialogRequestCallback<GroupNoticeBean>(context,
                GroupNoticeBean.class) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                listener.onNoticesLoaded(getData());
            }
        };
        // Only the first page shows the progress dialog; later pages load without it.
        callback.setShowDialog(page == 1);
        HttpUtil.postRequest(url, params, callback);
    }


    public interface GroupNoticeCallback {
        void onNoticesLoaded(GroupNoticeBean response);
    }
}
