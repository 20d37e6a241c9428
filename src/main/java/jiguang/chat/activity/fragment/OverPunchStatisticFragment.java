package jiguang.chat.activity.fragment;

import android.content.Intent;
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
import com.vondear.rxtool.g;
import com.vondear.rxtool.i;

import java.util.List;

import jiguang.chat.R;
import jiguang.chat.activity.ChatActivity;
import jiguang.chat.activity.OverPunchDetailsActivity;
import jiguang.chat.adapter.OverPunchAdapter;
import jiguang.chat.decoration.SpacingItemDecoration;
import jiguang.chat.entity.Event;
import jiguang.chat.entity.EventType;
import jiguang.chat.entity.PunchRankingBean;
import com.ixsara.educationfuture.bean.UserInfoBean;
import jiguang.chat.pickerimage.utils.ImageUrlHelper;
import jiguang.chat.utils.IMUserUtils;
import jiguang.chat.utils.UserInfoHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows punch users that the host passes in through showRanking; it does not load data itself.
 */
public class OverPunchStatisticFragment extends FragmentBaseV4Loading implements
        BaseQuickAdapter.OnItemChildClickListener {
    @BindView(R.id.rcy_user)
    RecyclerView rcyUser;
    private String className = this.getClass().getSimpleName();
    private OverPunchAdapter adapter;

    @Override
    protected void lazyLoad() {
        // Only shows the loading page; once showRanking has marked the data loaded, becoming
        // visible again does nothing.
        if (!isDataLoaded()) {
            setHeightByScreen();
            showLoading3();
        }
    }


    /**
     * The visibility call comes first, so the loading page shows before the RecyclerView is set
     * up.
     */
    @Override
    protected void initData() {
        // 触发懒加载
        setUserVisibleHint(true);

        rcyUser.setLayoutManager(new LinearLayoutManager(getActivity()));
        rcyUser.setHasFixedSize(true);
        int borderWidth = i.b(0.5f);
        SpacingItemDecoration dividerDecoration = new SpacingItemDecoration(borderWidth);
        dividerDecoration.setBottom(true);
        rcyUser.addItemDecoration(dividerDecoration);
        adapter = new OverPunchAdapter(R.layout.over_punch_item);
        adapter.setOnItemChildClickListener(this);
        rcyUser.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_read_notice_state;
    }


    public void showRanking(boolean success, List<PunchRankingBean.PunchUserDetails> results,
                            String desc) {
        // Sets both flags, so neither lazyLoad nor a later onActivityCreated starts loading again.
        setDataLoaded(true);
        setLazyLoaded(true);
        //按屏幕高度 的 1/2
        setHeightByScreen();
        if (success) {
            if (results == null || results.isEmpty()) {
                setEmptyText("暂无打卡统计");
                showEmpty();
            } else {
                showContent();
            }
            // On success the adapter gets the list even when it is empty, which clears old rows.
            // On failure the old rows stay behind the error page.
            adapter.setNewData(results);
        } else {
            showError();
        }
    }

    private void setHeightByScreen() {
        if (getActivity() != null){
            // Half of g.a's result, for example 1920 gives 960.
            setFixedHeight(true, g.a(getActivity()) / 2);
        }
    }

    /**
     * The host must be OverPunchDetailsActivity, or the cast fails.
     */
    @Override
    protected void onRetry() {
        ((OverPunchDetailsActivity) getActivity()).reload();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        PunchRankingBean.PunchUserDetails details = (PunchRankingBean.PunchUserDetails) adapter.getItem(position);
        startChat(details);
    }

    private void startChat(PunchRankingBean.PunchUserDetails details) {
        UserInfoBean userInfo = UserInfoHelper.getInstance(getActivity()).getUserInfo();
        // If IM is not logged in, log in first and open the chat only on success. Without local
        // user info nothing happens.
        if (JMessageClient.getMyInfo() == null) {
            //未登录 IM
            if (userInfo != null) {
                IMUserUtils.login(userInfo.getImUserId(), userInfo.getUserName(), new IMUserUtils.LoginCallback() {
                    @Override
                    public void onSuccess(UserInfo info) {
                        openChat(userInfo, details);
                    }

                    @Override
                    public void onError(int code, String message) {
                        ToastUtils.show(message);
                    }
                });
            }
        } else {
            openChat(userInfo, details);
        }

    }

    private String targetAppkey = "YOUR_JPUSH_APP_KEY";

    private void openChat(UserInfoBean userInfo, PunchRankingBean.PunchUserDetails details) {
        // Does nothing without a local user id.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getUserId())) {
            return;
        }
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra("conv_title",
                details.userName);

        String targetId = userInfo.getImUserId(details.id);
        intent.putExtra("targetId", targetId);

        intent.putExtra("send_account", userInfo.getImUserId());

        intent.putExtra("send_avatar", ImageUrlHelper.getImageUrl(userInfo.header));

        intent.putExtra("targetAppKey", targetAppkey);
        startActivity(intent);

        // After the chat starts, create the single conversation if it is missing and post
        // createConversation for the subscribers.
        Conversation singleConversation = JMessageClient.getSingleConversation(userInfo.getImUserId(details.id), targetAppkey);
        if (singleConversation == null) {
            singleConversation = Conversation.createSingleConversation(
                    userInfo.getImUserId(details.id), targetAppkey);
            Event event = new Event.Builder()
                    .setType(EventType.createConversation)
                    .setConversation(singleConversation)
                    .build();
            EventBus.getDefault().post(event);
        }
    }

}
