/*
 * Requests the notices of one work group for the logged-in user and passes the GroupNoticeBean to
 * a NoticeListView. The user is read once from UserInfoHelper in the constructor, so a later
 * change of logged-in user is not seen by this instance. offset and pageSize have no setters, so
 * every onStart2 sends offset 1 and pagesize "1". The request runs without a loading dialog.
 */
package jiguang.chat.presenter;

import android.content.Context;

import com.lidroid.xutils.http.ResponseInfo;

import java.util.HashMap;
import java.util.Map;

import jiguang.chat.config.ApiUrl;
import com.ixsara.educationfuture.bean.GroupNoticeBean;
import com.ixsara.educationfuture.bean.UserInfoBean;
import jiguang.chat.network.HttpUtil;
import jiguang.chat.utils.UserInfoHelper;

public class NoticeListPresenter implements MvpView<NoticeListPresenter.NoticeListView> {

    private NoticeListView view;
    /**
     * Held as a String because it goes straight into the String-valued request map, while offset
     * is converted with String.valueOf.
     */
    private String pageSize = "1";
    private int offset = 1;
    private String workGroupId;
    private final UserInfoBean userInfo;
    private Context context;

    public NoticeListPresenter(Context context, String workGroupId) {
        this.context = context;
        this.workGroupId = workGroupId;
        // Captured here and read again in every onStart2, which sends its user id as "userid".
        userInfo = UserInfoHelper.getInstance(context).getUserInfo();
    }

    @Override
    public void setCallback(NoticeListView view) {
        this.view = view;
    }

    @Override
    public void onStart2() {
        Map<String, String> map = new HashMap<>();
        map.put("offset", String.valueOf(offset));
        map.put("workgroupid", workGroupId);
        map.put("pagesize", pageSize);
        map.put("userid", userInfo.getUserId());
        String url = ApiUrl.getUrl("phone/imworkgroupnotice/getTDayNotice");
        HttpUtil.DialogRequestCallback<GroupNoticeBean> callback = new HttpUtil.DialogRequestCallback<GroupNoticeBean>(context, GroupNoticeBean.class) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                // getData() is passed to the view as it stands; a failed request gets no override
                // here, so the view is not called.
                view.showNotices(getData());
            }
        };
        // Turned off so the request runs in the background with no dialog over the screen.
        callback.setShowDialog(false);
        HttpUtil.postRequest(url, map, callback);
    }

    @Override
    public void onDestroy() {

    }

    public interface NoticeListView {
        void showNotices(GroupNoticeBean notice);
    }
}
