/*
 * Shows one day's check-in results as a list of users, and lets the viewer open a one-to-one chat
 * with a listed user or send that user a reminder. The hosting activity delivers results through
 * showPunchResult. If a result arrives before initData has built the adapter, the call is stored
 * in pendingResult and replayed at the end of initData. Row button taps go through
 * onItemChildClick to either the chat path or the reminder path. The chat path first logs in to
 * the IM client when it has no current user. Retry hands control back to the activity's refresh.
 */
package jiguang.chat.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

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
import jiguang.chat.activity.ChatActivity;
import jiguang.chat.activity.PunchStatisticActivity;
import jiguang.chat.adapter.PunchStateAdapter;
import jiguang.chat.decoration.SpacingItemDecoration;
import jiguang.chat.entity.CommonBooleanRespones;
import jiguang.chat.entity.Event;
import jiguang.chat.entity.EventType;
import jiguang.chat.entity.PunchResultBean;
import jiguang.chat.entity.SendAffairBean;
import com.ixsara.educationfuture.bean.UserInfoBean;
import jiguang.chat.pickerimage.utils.ImageUrlHelper;
import jiguang.chat.presenter.AffairSendPresenter;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.utils.IMUserUtils;
import jiguang.chat.utils.UserInfoHelper;

import org.greenrobot.eventbus.EventBus;

public class PunchStatisticFragment extends FragmentBaseV4Loading implements BaseQuickAdapter.OnItemChildClickListener {

    private PunchStateAdapter punchAdapter;
    @BindView(R2.id.rcy_user)
    RecyclerView rcyUser;
    private String tag = this.getClass().getSimpleName();
    private UserInfoBean currentUser;
    private AffairSendPresenter affairTask;
    private String classId;
    private String noticeId;
    /**
     * Holds the latest showPunchResult call made before the adapter existed; only one is kept, so
     * a second early call replaces the first.
     */
    private Runnable pendingResult;

    @Override
    protected void lazyLoad() {
        // The loading view is shown only while no result has been applied; showPunchResult sets
        // the loaded flag, so a later lazyLoad does not cover the list or error view.
        if (!isDataLoaded())
            showLoading3();
    }

    @Override
    protected void initData() {
        setUserVisibleHint(true);
        Bundle arguments = getArguments();
        // The read state defaults to 0 when absent and is handed to the adapter; classId and
        // noticeId are kept only for building the reminder payload.
        int readState = arguments.getInt("arguments_one", 0);
        classId = arguments.getString("arguments_two");
        noticeId = arguments.getString("arguments_three");
        rcyUser.setLayoutManager(new LinearLayoutManager(getActivity()));
        rcyUser.setHasFixedSize(true);
        SpacingItemDecoration mDecoration = new SpacingItemDecoration(i.b(0.5F));
        mDecoration.setBottom(true);
        rcyUser.addItemDecoration(mDecoration);
        // Creating the adapter is what showPunchResult checks to decide whether the view is ready
        // or the result must wait.
        punchAdapter = new PunchStateAdapter(R.layout.punch_record_item, readState);
        punchAdapter.setOnItemChildClickListener(this);
        rcyUser.setAdapter(punchAdapter);
        // The stored user is read once here and later used as the sender of every reminder, so
        // reminders depend on initData having run.
        currentUser = UserInfoHelper.getInstance().getUserInfo();
        // Replaying after the adapter is attached lets a result that arrived early reach the list.
        if (pendingResult != null) {
            pendingResult.run();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_read_notice_state;
    }

    /**
     * 显示结果
     */
    public void showPunchResult(boolean success, List<PunchResultBean.UserPunchBean.UserListBean> userListBeans, String day) {
        // An answer that comes before this page's view is made is kept and shown by initData.
        if (punchAdapter == null) {
            pendingResult = () -> showPunchResult(success, userListBeans, day);
            return;
        }
        // The flag is set on failure too, so lazyLoad will not show the loading view again; the
        // error view stays until onRetry asks the activity to reload.
        setDataLoaded(true);
        if (success) {
            // On success the list must be non-null; an empty list shows the empty view but is
            // still passed to the adapter, which clears any old rows.
            if (userListBeans.isEmpty()) {
                showEmpty();
            } else {
                showContent();
            }
            // The day is set before the data so rows bound by setNewData already see the new day.
            punchAdapter.setDay(day);
            punchAdapter.setNewData(userListBeans);
        } else {
            showError();
        }
    }

    @Override
    protected void onRetry() {
        ((PunchStatisticActivity) getActivity()).refresh();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        PunchResultBean.UserPunchBean.UserListBean item = (PunchResultBean.UserPunchBean.UserListBean) adapter.getItem(position);
        // Only the send_msg child opens a chat; any other child click is treated as the reminder
        // button, and its tv_remind label is looked up inside the tapped view.
        if (view.getId() == R.id.send_msg) {
            openChatWith(item);
        } else {
            sendRemindMessage(item.userId, (TextView) view.findViewById(R.id.tv_remind));
        }
    }

    /**
     * If the IM client has no current user, logs in with the stored user's IM id and name and
     * opens the chat only on success, showing the message on failure; with no stored user nothing
     * happens.
     */
    private void openChatWith(PunchResultBean.UserPunchBean.UserListBean userBean) {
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

    private void startChat(UserInfoBean userInfoBean, PunchResultBean.UserPunchBean.UserListBean userBean) {
        // Without a stored user that has a non-empty user id, no chat is opened and no
        // conversation is created.
        if (userInfoBean != null && !TextUtils.isEmpty(userInfoBean.getUserId())) {
            Intent intent = new Intent(getActivity(), ChatActivity.class);
            intent.putExtra("conv_title", userBean.userName);
            // The chat target is the IM id derived from the listed user's id, while send_account
            // is the viewer's own IM id.
            intent.putExtra("targetId", userInfoBean.getImUserId(userBean.userId));
            intent.putExtra("send_account", userInfoBean.getImUserId());
            intent.putExtra("send_avatar", ImageUrlHelper.getAvatarUrl(userInfoBean.header));
            intent.putExtra("targetAppKey", "YOUR_JPUSH_APP_KEY");
            startActivity(intent);
            // After the chat screen is launched, a missing single conversation is created and
            // announced with a createConversation event on the default EventBus.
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

    private void sendRemindMessage(String userId, TextView tvRemind) {
        SendAffairBean sendAffairBean = new SendAffairBean();
        sendAffairBean.fromUser = currentUser.getUserId();
        sendAffairBean.toUsers = userId;
        sendAffairBean.title = "打卡提醒";
        // The three parts are joined with commas, so notice "n1" and class "c9" give "n1,c9,2".
        sendAffairBean.url1 = noticeId + "," + classId + "," + 2;
        // The callback below updates the view tapped for this reminder, so each row's label is
        // restored even when another request starts while this one is still in flight.
        // Each reminder builds its own presenter and callback.
        affairTask = new AffairSendPresenter();
        affairTask.setCallback(new LoadCallback() {
            @Override
            public void onSuccess(Object o) {
                handleResult((CommonBooleanRespones) o);
            }

            public void handleResult(CommonBooleanRespones item) {
                setTextState(tvRemind, "提醒", false);
                ToastUtils.makeToast(getActivity(), "提醒成功");
            }

            @Override
            public void onFailed(boolean isByRequest, String msg) {
                if (isByRequest) {
                    ToastUtils.show(msg);
                }
                setTextState(tvRemind, "提醒", false);
            }

            @Override
            public void onStartLoad() {
                setTextState(tvRemind, "发送中...", true);
            }
        });
        // The payload must be set before onStart2 so the request carries it.
        affairTask.setAffair(sendAffairBean);
        affairTask.onStart2();
    }

}
