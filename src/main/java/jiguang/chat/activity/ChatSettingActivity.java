/*
 * Settings page for a one-to-one chat. It opens the single conversation from the intent's target
 * id and app key, loads the avatar through PersonInfoPresenter, and shows pin-to-top and
 * do-not-disturb switches. Both switch states live in UserInfoHelper maps keyed by conversation id
 * plus target id. The do-not-disturb toggle also updates the server and rolls back on failure.
 * Leaving returns result code 15 with the title, the delete-records flag and the pin changes.
 */
package jiguang.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.galtalin.baselib.views.WhiteHeaderView;
import com.galtalin.baselib.image.ImageLoader;

import java.util.Map;

import jiguang.chat.R;
import jiguang.chat.entity.PersonInfoBean;
import jiguang.chat.presenter.PersonInfoPresenter;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.pickerimage.utils.ImageUrlHelper;
import jiguang.chat.utils.UserInfoHelper;
import jiguang.chat.utils.ToastUtils;
import jiguang.chat.utils.AvatarUtil;
import jiguang.chat.view.EmptyChatRecordsDialog;
import jiguang.chat.view.RoundImageView;

/**
 * 单聊设置页面
 */
public class ChatSettingActivity extends BaseActivity {
    @BindView(R.id.header_view)
    WhiteHeaderView headerView;
    @BindView(R.id.user_profile)
    RoundImageView userProfile;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_region)
    TextView tvUserRegion;
    @BindView(R.id.top_msg_switch)
    ImageView topMsgSwitch;
    @BindView(R.id.no_disturbing_switch)
    ImageView noDisturbingSwitch;
    @BindView(R.id.empty_chatting_records)
    TextView emptyChattingRecords;
    @BindView(R.id.ll_user_info)
    LinearLayout llUserInfo;
    private String userName,sendAccount;
    private Conversation conversation;
    private UserInfo userInfo;
    private EmptyChatRecordsDialog recordsDialog;
    private Unbinder unbinder;
    /**
     * Comes from the "position" extra, defaulting to -1, and is only echoed back in the result.
     */
    private int topMsgPosition;
    /**
     * Holds the pin state after the latest tap. It is meaningful to the caller only when
     * isTouchedTopMsg is true.
     */
    private boolean isTopMsg;
    private String className = getClass().getSimpleName();
    private boolean isTouchedTopMsg;
    private String targetId;
    private String targetAppKey;
    private PersonInfoPresenter personInfoPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        userName = intent.getStringExtra("argument_three");
        targetId = intent.getStringExtra("targetId");
        targetAppKey = intent.getStringExtra("targetAppKey");
        sendAccount = intent.getStringExtra("send_account");
        topMsgPosition = intent.getIntExtra("position", -1);
        // The conversation id combined with targetId forms the key for both switch maps.
        conversation = JMessageClient.getSingleConversation(targetId, targetAppKey);
        headerView.setOnClickListener(R.id.header_left_btn, view -> finishWithResult())
                .setText(R.id.header_title, "聊天设置");
        tvUserName.setText(userName);
        // The name comes from the intent; the avatar arrives asynchronously from the presenter.
        loadUserInfo();
        refreshTopMsgState();
        refreshNoDisturbState();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.acitivity_chat_setting;
    }

    private void loadUserInfo() {
        // Built once. Only the success path draws the avatar, so on failure the image view is left
        // as it is.
        if(personInfoPresenter == null) {
            personInfoPresenter = new PersonInfoPresenter(this);
            personInfoPresenter.setCallback(new LoadCallback(){
                @Override
                public void onSuccess(Object object){
                    handlePersonInfo((PersonInfoBean)object);
                }

                @Override
                public void onStartLoad() {

                }

                @Override
                public void onFailed(boolean withClean, String message) {

                }

                public void handlePersonInfo(PersonInfoBean infoBean) {
                    // Shows the full head-image url, falling back to a default avatar picked by an
                    // index derived from targetId.
                    ImageLoader.getInstance(ChatSettingActivity.this).display(userProfile,
                            ImageUrlHelper.getFullUrl(infoBean.result.userHeadImage),
                            AvatarUtil.getDefaultAvatar(AvatarUtil.getAvatarIndex(targetId)));
                }
            });
            personInfoPresenter.setUserId(AvatarUtil.getUserId(targetId));
            personInfoPresenter.onStart2();
        }
    }

    /**
     * Looks up the key, for example "c1u9" for conversation "c1" and target "u9". A missing key
     * shows the switch off.
     */
    private void refreshNoDisturbState() {
        boolean res = false;
        for (Map.Entry<String, Boolean> entry : UserInfoHelper.getInstance(this).getNoDisturbMap().entrySet()) {
            if ((conversation.getId() + targetId).equals(entry.getKey())) {
                boolean enable = entry.getValue();
                noDisturbingSwitch.setBackgroundResource(enable ? R.drawable.turn_on : R.drawable.turn_off);
                res = true;
                break;
            }
        }
        if (!res) {
            noDisturbingSwitch.setBackgroundResource(R.drawable.turn_off);
        }
    }

    /**
     * Same lookup as the do-not-disturb one, against the top-message map.
     */
    private void refreshTopMsgState() {
        boolean res = false;
        for (Map.Entry<String, Boolean> entry : UserInfoHelper.getInstance(this).getTopMsgMap().entrySet()) {
            if ((conversation.getId() + targetId).equals(entry.getKey())) {
                boolean enable = entry.getValue();
                topMsgSwitch.setBackgroundResource(enable ? R.drawable.turn_on : R.drawable.turn_off);
                res = true;
                break;
            }
        }
        if (!res) {
            topMsgSwitch.setBackgroundResource(R.drawable.turn_off);
        }
    }

    @OnClick(R.id.ll_user_info)
    public void onLlUserInfoClicked() {
        Intent intent = new Intent();
        // Starts the detail screen by class name and passes the user id derived from targetId.
        intent.setClassName(this, "com.ixsara.educationfuture.activity.UserDetailsActivity");
        intent.putExtra("arguments_one", AvatarUtil.getUserId(targetId));
        startActivity(intent);
    }

    @OnClick(R.id.top_msg_switch)
    public void onTopMsgSwitchClicked() {
        Map<String, Boolean> topMsgMap = UserInfoHelper.getInstance(this).getTopMsgMap();
        // Tells the caller the pin was changed, so it can reorder using isTopMsg and the position.
        isTouchedTopMsg = true;
        boolean res = false;
        for (Map.Entry<String, Boolean> entry : topMsgMap.entrySet()) {
            if ((conversation.getId() + targetId).equals(entry.getKey())) {
                boolean enable = entry.getValue();
                // The new state is the inverse of the stored one, and setValue writes it straight
                // into the map.
                topMsgSwitch.setBackgroundResource(enable ? R.drawable.turn_off : R.drawable.turn_on);
                entry.setValue(!enable);
                isTopMsg = !enable;
                res = true;
                break;
            }
        }
        // A missing key counts as off, so the first tap turns pinning on.
        if (!res) {
            topMsgMap.put(conversation.getId() + targetId, true);
            topMsgSwitch.setBackgroundResource(R.drawable.turn_on);
            isTopMsg = true;
        }
        UserInfoHelper.getInstance(this).saveTopMsgMap(conversation.getId() + targetId, topMsgMap);
    }

    @OnClick(R.id.no_disturbing_switch)
    public void onNoDisturbingSwitchClicked() {
        if (conversation != null) {
            // A single conversation's target info is the other user, whose no-disturb flag is
            // changed.
            userInfo = (UserInfo) conversation.getTargetInfo();
            Map<String, Boolean> noDisturbMap = UserInfoHelper.getInstance(this).getNoDisturbMap();
            boolean res = false;
            for (Map.Entry<String, Boolean> entry : noDisturbMap.entrySet()) {
                if ((conversation.getId() + targetId).equals(entry.getKey())) {
                    // noDisturb is the old value. The switch shows the new state at once, and the
                    // server is asked for 1 to enable or 0 to disable.
                    final boolean noDisturb = entry.getValue();
                    noDisturbingSwitch.setBackgroundResource(noDisturb ? R.drawable.turn_off : R.drawable.turn_on);
                    userInfo.setNoDisturb(noDisturb ? 0 : 1, new BasicCallback() {
                        @Override
                        public void gotResult(int responseCode, String responseMessage) {
                            if (responseCode == 0) {
                                ToastUtils.showToast(ChatSettingActivity.this, !noDisturb ? getString(R.string.set_do_not_disturb_success_hint) : getString(R.string.remove_from_no_disturb_list_hint));
                            } else {
                                // The callback runs after the new value was saved below. On
                                // failure it puts back the old value, redraws the switch and saves
                                // again.
                                noDisturbMap.put(conversation.getId() + targetId, noDisturb);
                                noDisturbingSwitch.setBackgroundResource(noDisturb ? R.drawable.turn_on : R.drawable.turn_off);
                                UserInfoHelper.getInstance(ChatSettingActivity.this).saveNoDisturbMap(conversation.getId() + targetId, noDisturbMap);
                            }
                        }
                    });

                    // The map is updated right away, before the server replies.
                    entry.setValue(!noDisturb);
                    res = true;
                    break;
                }
            }
            if (!res) {
                // A missing key counts as off, so the first tap enables do-not-disturb.
                noDisturbMap.put(conversation.getId() + targetId, true);
                noDisturbingSwitch.setBackgroundResource(R.drawable.turn_on);
                userInfo.setNoDisturb(1, new BasicCallback() {
                    @Override
                    public void gotResult(int responseCode, String responseMessage) {
                        if (responseCode == 0) {
                            ToastUtils.showToast(ChatSettingActivity.this, getString(R.string.set_do_not_disturb_success_hint));
                        } else {
                            noDisturbMap.put(conversation.getId() + targetId, false);
                            noDisturbingSwitch.setBackgroundResource(R.drawable.turn_off);
                            UserInfoHelper.getInstance(ChatSettingActivity.this).saveNoDisturbMap(conversation.getId() + targetId, noDisturbMap);
                        }
                    }
                });
            }
            // Saves the optimistic state now; a failed server call later overwrites it.
            UserInfoHelper.getInstance(this).saveNoDisturbMap(conversation.getId() + targetId, noDisturbMap);
        }
    }

    @OnClick(R.id.empty_chatting_records)
    public void onEmptyChattingR2ecordsClicked() {
        showEmptyRecordsDialog();
    }

    /**
     * A new dialog is built on each tap, and shouldDeleteMsg reads the flag from the latest one.
     */
    private void showEmptyRecordsDialog() {
        recordsDialog = new EmptyChatRecordsDialog(this);
        recordsDialog.setmIsGroup(false);
        recordsDialog.setmTargetAppKey(targetAppKey);
        recordsDialog.setmTargetId(targetId);
        recordsDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * setResult must come before finish so the caller receives code 15 with these extras.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("conv_title", conversation.getTitle());
        intent.putExtra("deleteMsg", shouldDeleteMsg());
        intent.putExtra("topMsgPosiiton", topMsgPosition);
        intent.putExtra("isTopMsg", isTopMsg);
        intent.putExtra("isTouchedTopMsg", isTouchedTopMsg);
        setResult(15, intent);
        finish();
    }

    /**
     * Returns false when the records dialog was never opened.
     */
    private boolean shouldDeleteMsg() {
        if(recordsDialog != null) {
            return recordsDialog.getDeleteFlag();
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // The result is set first; super then runs the default back handling.
        finishWithResult();
        super.onBackPressed();
    }
}
