/*
 * Shows settings for one group member: a mute switch and a removal entry. initPageData reads the
 * group id, member id and record id from extras and maps the member id through UserInfoHelper. It
 * then loads the group members asynchronously to set keepSilence and the switch icon, and looks up
 * the member synchronously in the group conversation to fill selectedUsers. A tap on the switch
 * adds or removes a silence for selectedUsers depending on keepSilence, and only a successful
 * callback flips the flag and icon. A tap on remove sends targetId through
 * DeleteGroupUserPresenter, whose answer arrives in onResult.
 */
package jiguang.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.GroupMemberInfo;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.galtalin.baselib.ActivityCollector;
import com.galtalin.baselib.BaseFragmentActivity;
import com.galtalin.baselib.views.HeaderView;
import com.galtalin.baselib.views.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import jiguang.chat.R;
import jiguang.chat.R2;
import jiguang.chat.presenter.DeleteGroupUserPresenter;
import jiguang.chat.entity.BaseResponse;
import jiguang.chat.utils.UserInfoHelper;

/**
 * 设置成员相关的activity
 * 包括屏蔽消息和删除成员
 */

public class SettingGroupMemberAcitivty extends BaseFragmentActivity implements DeleteGroupUserPresenter.DeleteCallback {
    private Unbinder unbinder;
    /**
     * 群组id
     */
    private long groupId;
    /**
     * 讨论组id
     */
    private String targetId;
    /**
     * 要设定的人的JG id
     */
    private String imUserId;
    private GroupInfo groupInfo;
    ArrayList<UserInfo> selectedUsers = new ArrayList<UserInfo>();
    /**
     * 1000 * 60 * 60 * 24 is 86,400,000 and fits in an int. Multiplying by 365L then promotes the
     * product to long, giving 31,536,000,000 ms, one 365-day year.
     */
    private final long silenceDuration = 1000 * 60 * 60 * 24 * 365L;
    private String tag = getClass().getSimpleName();
    @BindView(R2.id.header_layout)
    HeaderView headerView;
    @BindView(R2.id.iv_disbaled_send_msg)
    ImageView ivDisbaledSendMsg;
    /**
     * Set by the member fetch and flipped only after a successful server call, so it follows the
     * last confirmed mute state.
     */
    private boolean keepSilence;
    private DeleteGroupUserPresenter presenter;
    private Conversation conversation;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_group_member);
        unbinder = ButterKnife.bind(this);
        initPageData();
        initHeader();
    }

    private void initHeader() {
        headerView
                .setOnClickListener(R.id.header_left_btn, view -> {
                    finish();
                })
                .setText(R.id.header_title, "更多");
    }

    private void initPageData() {
        Intent intent = getIntent();
        // A missing extra yields group id 0.
        groupId = intent.getLongExtra("group_id", 0);
        imUserId = intent.getStringExtra("friend_id");
        targetId = intent.getStringExtra("targetId");
        // The raw "friend_id" extra is replaced by the id getImUserId derives from it; both the
        // member match and the member lookup use this derived id.
        imUserId = UserInfoHelper.getInstance(this).getUserInfo().getImUserId(imUserId);
        // The callback runs later, so keepSilence stays false until the member list arrives, and a
        // tap before then takes the mute path.
        JMessageClient.getGroupMembers(groupId, new RequestCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage, Object result) {
                updateSilenceState(responseCode, responseMessage, (List<GroupMemberInfo>) result);
            }

            public void updateSilenceState(int responseCode, String responseMessage, List<GroupMemberInfo> result) {
                // A failed request or a null list leaves keepSilence and the icon unchanged.
                if (responseCode != 0 || result == null) {
                    return;
                }
                for (GroupMemberInfo groupMemberInfo :
                        result) {
                    // The member's user name is compared with the derived id, and the first match
                    // ends the loop.
                    if (groupMemberInfo.getUserInfo().getUserName().equals(imUserId)) {
                        keepSilence = groupMemberInfo.isKeepSilence();
                        // The view may already be unbound by onDestroy when this late callback
                        // arrives, which is why it is checked for null.
                        if (ivDisbaledSendMsg != null) {
                            ivDisbaledSendMsg.setBackgroundResource(groupMemberInfo.isKeepSilence() ? R.drawable.turn_on : R.drawable.turn_off);
                        }
                        break;
                    }
                }
            }
        });
        conversation = JMessageClient.getGroupConversation(groupId);
        groupInfo = ((GroupInfo) conversation.getTargetInfo());
        GroupMemberInfo memberInfo = groupInfo.getGroupMember(imUserId, "YOUR_JMESSAGE_APPKEY");
        // Returning early leaves selectedUsers empty, so later silence calls carry no users.
        if (memberInfo == null) {
            return;
        }
        UserInfo userInfo = memberInfo.getUserInfo();
        selectedUsers.add(userInfo);
    }

    @Override
    protected void initParams() {
        setFinishOnResume(true);
    }

    @OnClick(R2.id.ll_disabled_send_msg)
    public void onDisableSendMsgClicked() {
        // Set only in initPageData; both silence calls need it.
        if (groupInfo == null) return;
        //禁言
        if (!keepSilence) {
            groupInfo.addGroupSilenceWithTime(selectedUsers, silenceDuration, new BasicCallback() {
                @Override
                public void gotResult(int i, String s) {
                    if (i == 0) {
                        // Flag and icon change only after the server reports code 0, so a failed
                        // call leaves the switch as it was.
                        toggleSilence();
                    } else {
                        ToastUtils.createToast(SettingGroupMemberAcitivty.this, "禁言失败" + s).show();
                    }
                }
            });
        } else {
            //取消禁言
            groupInfo.delGroupSilence(selectedUsers, new BasicCallback() {
                @Override
                public void gotResult(int i, String s) {
                    if (i == 0) {
                        toggleSilence();
                    } else {
                        ToastUtils.createToast(SettingGroupMemberAcitivty.this, "取消禁言失败" + s).show();
                    }
                }
            });
        }
    }

    private void toggleSilence() {
        // XOR with true flips the boolean.
        keepSilence ^= true;
        ivDisbaledSendMsg.setBackgroundResource(keepSilence ? R.drawable.turn_on : R.drawable.turn_off);
    }

    @OnClick(R2.id.rl_remove_group_chat)
    public void onRemoveGroupChatClicked() {
        // The presenter is built on the first tap and reused after that.
        if (presenter == null) {
            presenter = new DeleteGroupUserPresenter(this);
            presenter.setCallback(this);
        }
        // The record id is set again on every tap before the request starts.
        presenter.setRecordId(targetId);
        presenter.onStart2();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding after super.onDestroy clears the bound view fields, which the null check in
        // the member callback depends on.
        unbinder.unbind();
    }

    @Override
    public void onResult(BaseResponse baseResponse) {
        // A null response gets a generic failure toast, a false sign shows the server's message,
        // and only a true sign reports success.
        if (baseResponse == null) {
            ToastUtils.createToast(SettingGroupMemberAcitivty.this, "请求服务器失败").show();
        } else if (!baseResponse.sign) {
            ToastUtils.createToast(SettingGroupMemberAcitivty.this, baseResponse.msg).show();
        } else if (baseResponse.sign) {
            ToastUtils.showError("移除成功");
            // After success, ChatActivity's class and a main activity class name are handed to
            // ActivityCollector to move away from this page.
            ActivityCollector.getInstance().toActivity(ChatActivity.class, "com.ixsara.educationfuture.activity.MainActivity");
        }
    }
}
