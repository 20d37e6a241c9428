/*
 * Loads the work groups of the logged-in user with an HTTP GET and passes the ImGroupListBean,
 * together with the stored position, to a WorkGroupListView. The user is read from UserInfoHelper
 * on every onStart2, so the request follows the current login. The view call is skipped when no
 * view is set, and the request runs without a loading dialog. It also holds a conversation list
 * that callers set and read back; this class does not use that list itself.
 */
package jiguang.chat.presenter;

import android.content.Context;

import cn.jpush.im.android.api.model.Conversation;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.List;

import jiguang.chat.config.ApiUrl;
import jiguang.chat.entity.ImGroupListBean;
import com.ixsara.educationfuture.bean.UserInfoBean;
import jiguang.chat.network.HttpUtil;
import jiguang.chat.utils.UserInfoHelper;

public class WorkGroupPresenter implements MvpView<WorkGroupPresenter.WorkGroupListView> {

    private WorkGroupListView view;
    private List<Conversation> conversations;
    /**
     * No setter is shown, so showWorkGroups always gets the int default 0.
     */
    private int position;
    private Context context;

    public WorkGroupPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void setCallback(WorkGroupListView view) {
        this.view = view;
    }

    @Override
    public void onStart2() {
        UserInfoBean userInfo = UserInfoHelper.getInstance(context).getUserInfo();
        // The user id is appended to the path as the "userid" query parameter, since a GET request
        // sends no body map.
        String url = ApiUrl.getUrl("phone/imworkgroup/loadByUserId?userid=" + userInfo.getUserId());
        HttpUtil.DialogRequestCallback<ImGroupListBean> callback = new HttpUtil.DialogRequestCallback<ImGroupListBean>(context, ImGroupListBean.class) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                // Guards the case where setCallback was never called, so a response that arrives
                // without a view does not cause a null dereference.
                if (view != null)
                    view.showWorkGroups(getData(), position);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Only delegates, so the view is not told about failures.
                super.onFailure(e, s);
            }

            @Override
            public void onCancelled() {
                super.onCancelled();
            }
        };
        // Turns off the dialog so the group list refreshes in the background.
        callback.setShowDialog(false);
        HttpUtil.getRequest(url, callback);
    }

    public void setConversations(List<Conversation> conversations) {
        this.conversations = conversations;
    }

    public List<Conversation> getConversations() {
        return conversations;
    }

    /**
     * Empty, so the view set by setCallback is not cleared when the presenter is destroyed.
     */
    @Override
    public void onDestroy() {

    }

    public interface WorkGroupListView {
        void showWorkGroups(ImGroupListBean imGroupListBean, int position);
    }
}
