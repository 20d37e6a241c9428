/*
 * Lists the users in one read-state tab of a notice's statistics and reports their count to the
 * hosting AnnouncementOfStatisticsActivity. initData reads the tab index, class info and notice id
 * from the arguments. It creates the presenter once with this fragment as the callback, configures
 * it and starts the load. The presenter's onStartLoad, onSuccess and onFailed calls then switch
 * between the loading, content, empty and error views. Each successful load replaces the adapter,
 * stores the row count and sends it to the activity, and the count is sent again whenever the
 * fragment is unhidden. Row taps either dial the user's phone or open a one-to-one chat, and
 * getUserIds joins the loaded user ids.
 */
package jiguang.chat.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.UserInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galtalin.baselib.views.ToastUtils;
import com.vondear.rxtool.i;

import java.util.List;

import jiguang.chat.R;
import jiguang.chat.R2;
import jiguang.chat.activity.AnnouncementOfStatisticsActivity;
import jiguang.chat.activity.ChatActivity;
import jiguang.chat.adapter.ReadNoticeStateAdapter;
import jiguang.chat.decoration.SpacingItemDecoration;
import jiguang.chat.entity.ClassInfoBean;
import jiguang.chat.entity.Event;
import jiguang.chat.entity.EventType;
import jiguang.chat.entity.ReadNoticeBean;
import com.ixsara.educationfuture.bean.UserInfoBean;
import jiguang.chat.pickerimage.utils.ImageUrlHelper;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.presenter.ReadNoticePresenter;
import jiguang.chat.utils.IMUserUtils;
import jiguang.chat.utils.PhoneUtils;
import jiguang.chat.utils.UserInfoHelper;

import org.greenrobot.eventbus.EventBus;

public class ReadNoticeStateFragment extends FragmentBaseV4Loading<ReadNoticePresenter> implements BaseQuickAdapter.OnItemChildClickListener, LoadCallback {

    private ReadNoticeStateAdapter adapter;
    @BindView(R2.id.rcy_user)
    RecyclerView rcyUser;
    /**
     * The same index is sent to the presenter as the read state and to the activity as the tab
     * being updated.
     */
    private int tabIndex;
    /**
     * Row count from the last successful load, 0 until one succeeds.
     */
    private int count;

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void onSuccess(Object o) {
        showNotices((ReadNoticeBean) o);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-sends the stored count when the tab becomes visible; before any load succeeds this
        // sends 0.
        if (!hidden) {
            ((AnnouncementOfStatisticsActivity) getActivity()).updateReadStatus(count, tabIndex);
        }
    }

    @Override
    protected void initData() {
        setUserVisibleHint(true);
        Bundle arguments = getArguments();
        tabIndex = arguments.getInt("arguments_one", 0);
        ClassInfoBean.ClassInfoDetails.ClassInfo classInfo = arguments.getParcelable("arguments_two");
        String noticeId = arguments.getString("arguments_three");
        rcyUser.setLayoutManager(new LinearLayoutManager(getActivity()));
        rcyUser.setHasFixedSize(true);
        SpacingItemDecoration mDecoration = new SpacingItemDecoration(i.b(0.5F));
        mDecoration.setBottom(true);
        rcyUser.addItemDecoration(mDecoration);

        // Without class info no request is made, so no loading, content or error state is set by
        // this fragment.
        if (classInfo != null) {
            // An existing presenter is reused, but every setting is applied again before each
            // start.
            if (presenter == null) {
                presenter = new ReadNoticePresenter(getActivity());
                presenter.setCallback(this);
            }
            presenter.setReadState(tabIndex);
            presenter.setGroupId(classInfo.groupId);
            presenter.setNoticeId(noticeId);
            presenter.setType(classInfo.type);
            // Starts the request only after all four settings are in place.
            presenter.onStart2();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_read_notice_state;
    }

    @Override
    public void onStartLoad() {
        showLoading3();
    }

    public void showNotices(ReadNoticeBean item) {
        // The result list must be non-null; an empty list shows the empty text but still builds an
        // adapter with no rows.
        List<ReadNoticeBean.ReadNoticeUser> readNoticeUsers = item.result;
        if (readNoticeUsers.isEmpty()) {
            setEmptyText("暂无信息");
            showEmpty();
        } else {
            showContent();
        }
        // A new adapter is built on every load, so the child-click listener has to be attached
        // again each time.
        adapter = new ReadNoticeStateAdapter(R.layout.fragment_read_notice_state_item, readNoticeUsers);
        adapter.setOnItemChildClickListener(this);
        rcyUser.setAdapter(adapter);
        setCount(readNoticeUsers.size());
        ((AnnouncementOfStatisticsActivity) getActivity()).updateReadStatus(readNoticeUsers.size(), tabIndex);
    }

    @Override
    public void onFailed(boolean isByRequest, String msg) {
        showError();
    }

    @Override
    protected void onRetry() {
        presenter.onStart2();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        ReadNoticeBean.ReadNoticeUser item = (ReadNoticeBean.ReadNoticeUser) adapter.getItem(position);
        // The call_phone child dials the user's phone; any other child click opens a chat.
        if (view.getId() == R.id.call_phone) {
            PhoneUtils.callPhone(getActivity(), item.userPhone);
        } else {
            openChatWith(item);
        }
    }

    /**
     * If the IM client has no current user, logs in with the stored user's IM id and name first
     * and opens the chat only on success; with no stored user nothing happens.
     */
    private void openChatWith(ReadNoticeBean.ReadNoticeUser userBean) {
        UserInfoBean userInfoBean = UserInfoHelper.getInstance(getActivity()).getUserInfo();
        final UserInfoBean userInfo = userInfoBean;
        //当myinfo不为空时表示已经登陆过，则不需要再登陆
        if (JMessageClient.getMyInfo() == null) {
            if (userInfo != null) {
                IMUserUtils.login(userInfo.getImUserId(), userInfo.getUserName(), new IMUserUtils.X5LoginCallback() {

                    @Override
                    public void onSuccess(UserInfo info) {
                        startChat(userInfo, userBean);
                    }

                    @Override
                    public void onFailed(int addRes, String msg) {
                        ToastUtils.show(msg);
                    }
                });
            }
        } else {
            startChat(userInfo, userBean);
        }
    }

    private void startChat(UserInfoBean userInfoBean, ReadNoticeBean.ReadNoticeUser userBean) {
        // With no stored user or an empty user id, the tap does nothing.
        if (userInfoBean != null && !TextUtils.isEmpty(userInfoBean.getUserId())) {
            Intent intent = new Intent(getActivity(), ChatActivity.class);
            intent.putExtra("conv_title", userBean.userName);
            intent.putExtra("targetId", userInfoBean.getImUserId(userBean.userId));
            intent.putExtra("send_account", userInfoBean.getImUserId());
            intent.putExtra("send_avatar", ImageUrlHelper.getAvatarUrl(userInfoBean.header));
            intent.putExtra("targetAppKey", "YOUR_JPUSH_APP_KEY");
            startActivity(intent);
            // A missing single conversation is created after the chat screen starts and announced
            // with a createConversation event on the default EventBus.
            Conversation conversation = JMessageClient.getSingleConversation(userInfoBean.getImUserId(userBean.userId), "YOUR_JPUSH_APP_KEY");
            if (conversation == null) {
                conversation = Conversation.createSingleConversation(userInfoBean.getImUserId(userBean.userId), "YOUR_JPUSH_APP_KEY");
                EventBus.getDefault().post(new Event.Builder()
                        .setType(EventType.createConversation)
                        .setConversation(conversation)
                        .build());
            }
        }
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Joins the loaded user ids with commas and no trailing comma, so users "a", "b", "c" give
     * "a,b,c"; with no adapter or no rows the result is an empty string.
     */
    public String getUserIds() {
        StringBuilder result = new StringBuilder();
        if (adapter != null) {
            List<ReadNoticeBean.ReadNoticeUser> readNoticeBeans = adapter.getData();
            for (int i = 0; i < readNoticeBeans.size(); i++) {
                ReadNoticeBean.ReadNoticeUser readNoticeBean = readNoticeBeans.get(i);
                result.append((i == readNoticeBeans.size() - 1) ? readNoticeBean.userId : readNoticeBean.userId + ",");
            }
        }
        return result.toString();
    }
}
