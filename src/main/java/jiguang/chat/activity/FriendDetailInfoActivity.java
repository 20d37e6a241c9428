/*
 * Shows a contact's profile (avatar, name, organization, department, phone), fetched through a
 * presenter, and lets the user call the number, save it to the device contacts, or open a
 * one-to-one chat. onCreate reads the intent extras, starts the profile load when a friend id is
 * present, and also asks the IM client for the group so the header's "更多" button can be shown or
 * hidden. friendInfo, filled by the presenter callback, is shared by showFriendInfo and startChat,
 * and a chat cannot open until it has arrived. Saving a contact goes through a READ_CONTACTS
 * check, and onRequestPermissionsResult resumes the save from the displayed name and phone text.
 */
package jiguang.chat.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.GroupMemberInfo;
import cn.jpush.im.android.api.model.UserInfo;

import com.galtalin.baselib.ActivityCollector;
import com.galtalin.baselib.BaseFragmentActivity;
import com.galtalin.baselib.image.ImageLoader;
import com.galtalin.baselib.bean.PairKey;
import com.galtalin.baselib.views.HeaderView;
import com.galtalin.baselib.views.WhiteHeaderView;
import com.vondear.rxtool.n;

import java.util.List;

import jiguang.chat.R;
import jiguang.chat.entity.Event;
import jiguang.chat.entity.EventType;
import jiguang.chat.entity.FriendsBean;
import jiguang.chat.entity.PersonInfoBean;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.presenter.PersonInfoPresenter;
import com.ixsara.educationfuture.bean.UserInfoBean;
import jiguang.chat.pickerimage.utils.ImageUrlHelper;
import jiguang.chat.utils.AvatarUtil;
import jiguang.chat.utils.IMUserUtils;
import jiguang.chat.utils.PhoneUtils;
import jiguang.chat.utils.ToastUtils;
import jiguang.chat.utils.UserInfoHelper;
import jiguang.chat.view.CallPhoneDialog;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FriendDetailInfoActivity  extends BaseFragmentActivity implements View.OnClickListener, CallPhoneDialog.OnAddContactsClicked{

    /**
     * Both ids come from the launching intent; friendId keys the profile request and, through
     * currentUser.getImUserId(friendId), the IM account of the person shown.
     */
    private String userId, friendId;
    private ImageView headerImage;
    private TextView nameView, orgView, deptView, phoneView, signView, genderView, sendMessageButton;
    private TextView callPhoneView;
    /**
     * Starts true and is cleared in the group callback when the logged-in IM user is the group
     * owner or one of its keepers.
     */
    private boolean notGroupAdmin = true;
    /**
     * Stays 0 when the intent carries no group id, and that 0 is still passed to getGroupInfo and
     * the admin check.
     */
    private long groupId;
    private boolean singleChat;

    private LinearLayout callPhoneLayout;
    private WhiteHeaderView headerView;
    private UserInfoBean currentUser;
    private PersonInfoPresenter friendPresenter;
    private CallPhoneDialog callPhoneDialog;
    /**
     * Stays null until the profile load succeeds; while it is null, startChat does nothing.
     */
    private FriendsBean friendInfo;
    private String className = this.getClass().getSimpleName();

    /**
     * The group name travels under the key "targetId" and is passed unchanged to
     * SettingGroupMemberAcitivty from the header button.
     */
    public static void start(Context context, String userId, String friendId,
                             boolean singleChat, long groupId, String groupName) {
        Intent intent = new Intent(context, FriendDetailInfoActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("friend_id", friendId);
        intent.putExtra("single_chat", singleChat);
        intent.putExtra("group_id", groupId);
        intent.putExtra("targetId", groupName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_friend_detail);
        Intent intent = getIntent();
        userId = intent.getStringExtra("user_id");
        friendId = intent.getStringExtra("friend_id");
        groupId = intent.getLongExtra("group_id", 0);
        // Defaults to true, so a launch without this extra always hides the "更多" button.
        singleChat = intent.getBooleanExtra("single_chat", true);
        final String targetId = intent.getStringExtra("targetId");
        currentUser = UserInfoHelper.getInstance(this).getUserInfo();
        // A null or empty friend id skips the load, leaving the fields blank and friendInfo null.
        if (!TextUtils.isEmpty(friendId)) {
            loadFriendInfo(friendId);
        }

        showLoadingDialog();
        // The header is configured inside the callback whatever the status, so a failed lookup
        // still gets a title and back button, with notGroupAdmin left true.
        JMessageClient.getGroupInfo(groupId, new GetGroupInfoCallback(false){

            @Override
            public void gotResult(int status, String desc, GroupInfo groupInfo) {
                dismissLoadingDialog();
                if (status == 0) {
                    final String myUsername = JMessageClient.getMyInfo().getUserName();
                    // Ownership is decided by comparing IM usernames, not app user ids.
                    if (myUsername.equals(groupInfo.getGroupOwner())) {
                        notGroupAdmin = false;
                    }else {
                        List<GroupMemberInfo> admins = groupInfo.getGroupKeeperMemberInfos();

                        // The loop stops at the first keeper whose username matches the logged-in
                        // one.
                        for (GroupMemberInfo admin : admins){
                            if (admin.getUserInfo().getUserName().equals(myUsername)){
                                notGroupAdmin = false;
                                break;
                            }
                        }
                    }

                }
                ((HeaderView) findViewById(R.id.header_view))
                        .setText(R.id.header_title, "个人信息")
                        .setVisible(R.id.header_right_txt_btn,
                                singleChat ? View.GONE:
                                        (isSelfOrNotAdmin() ? View.GONE:View.VISIBLE))
                        .setText(R.id.header_right_txt_btn, "更多")
                        .setOnClickListener(R.id.header_right_txt_btn, v -> {
                            // This button is reachable only when it is visible, that is, in a
                            // group chat where isSelfOrNotAdmin returned false.
                            Intent intent1 = new Intent(FriendDetailInfoActivity.this, SettingGroupMemberAcitivty.class);
                            intent1.putExtra("friend_id", friendId);
                            intent1.putExtra("group_id", groupId);
                            intent1.putExtra("targetId", targetId);
                            startActivity(intent1);
                        })
                        .setOnClickListener(R.id.header_left_btn, v -> finish());
            }
        });
        // Binds the views and listeners that showFriendInfo and onClick read; the back button gets
        // a finish listener here and again in the group callback.
        initViews();
    }

    /**
     * Returns true, which hides the button, unless UserInfoBean reports the current user as an IM
     * group administrator. For an administrator, it returns true only when the friend's IM id
     * equals the logged-in username. Example: an administrator viewing their own profile gets
     * true; viewing another member gets false, so the button shows.
     */
    private boolean isSelfOrNotAdmin() {
        boolean currentUserAdmin = UserInfoBean.currentUserIsImGroupAdminstrator(groupId, this);
        if (currentUserAdmin) {
            final String userName = JMessageClient.getMyInfo().getUserName();
            String imUserId = currentUser.getImUserId(friendId);
            if (imUserId.equals(userName)) {
                return true;
            }else {
                return false;
            }
        }
        return true;
    }

    /**
     * With no IM session, it first logs in with currentUser's IM credentials and opens the chat on
     * success, showing the error message as a toast on failure. With no current user either,
     * nothing happens.
     */
    private void sendMessage() {
        if (JMessageClient.getMyInfo() == null) {
            if (currentUser != null) {
                IMUserUtils.login(currentUser.getImUserId(),
                        currentUser.getUserName(), new IMUserUtils.LoginCallback() {
                            @Override
                            public void onSuccess(UserInfo info) {
                                startChat(currentUser);
                            }

                            @Override
                            public void onError(int state, String message) {
                                ToastUtils.show(FriendDetailInfoActivity.this, message);
                            }
                        });
            }
        }else {
            startChat(currentUser);
        }
    }

    /**
     * Needs a bean with a non-empty user id and a loaded friendInfo. It closes every activity
     * except the main one, opens ChatActivity with both parties' names and avatar URLs, then makes
     * sure a single conversation with the friend's IM id exists.
     */
    private void startChat(UserInfoBean bean) {
        if (bean != null && friendInfo != null && !TextUtils.isEmpty(bean.getUserId())) {
            ActivityCollector.getInstance()
                    .finishAllExcept("com.ixsara.educationfuture.activity.MainActivity");
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra("conv_title", friendInfo.userName);
            intent.putExtra("targetId", bean.getImUserId(friendId));
            intent.putExtra("send_account", bean.getImUserId());
            intent.putExtra("send_avatar", ImageUrlHelper.getImageUrl(bean.header));
            intent.putExtra("receive_avatar", ImageUrlHelper.getImageUrl(friendInfo.userHeadImage));
            intent.putExtra("targetAppKey", "YOUR_JMESSAGE_APP_KEY");//一定要设置好appkey
            startActivity(intent);
            Conversation conversation = JMessageClient.getSingleConversation(bean.getImUserId(friendId)
                    , "YOUR_JMESSAGE_APP_KEY");
            // Only a newly created conversation is announced on the default EventBus with the
            // createConversation type; an existing one posts nothing.
            if (conversation == null) {
                conversation = Conversation.createSingleConversation(bean.getImUserId(friendId)
                        , "YOUR_JMESSAGE_APP_KEY");
                Event event = new Event.Builder()
                        .setType(EventType.createConversation)
                        .setConversation(conversation)
                        .build();
                EventBus.getDefault().post(event);
            }
        }
    }

    private void initViews() {
        headerImage = findViewById(R.id.iv_header);
        nameView = findViewById(R.id.tv_name);
        orgView = findViewById(R.id.tv_org);
        deptView = findViewById(R.id.tv_dept);
        signView = findViewById(R.id.tv_sign);
        genderView = findViewById(R.id.tv_gender);
        phoneView = findViewById(R.id.tv_phone_num);
        callPhoneView = findViewById(R.id.tv_call_phone);
        callPhoneLayout = findViewById(R.id.call_phone);
        sendMessageButton = findViewById(R.id.btn_send_message);
        headerView = findViewById(R.id.header_view);

        headerView.setOnClickListener(R.id.header_left_btn, view -> finish());

        callPhoneLayout.setOnClickListener(this);
        sendMessageButton.setOnClickListener(this);
        callPhoneView.setOnClickListener(this);
    }

    /**
     * The presenter and its callback are created once and reused; each call only updates the user
     * id and restarts the request.
     */
    private void loadFriendInfo(String friendId) {
        if (friendPresenter == null) {
            friendPresenter = new PersonInfoPresenter(this);
            friendPresenter.setCallback(new LoadCallback() {
                @Override
                public void onSuccess(Object response) {
                    // The response is cast without a check, so the presenter must deliver a
                    // PersonInfoBean here.
                    PersonInfoBean result = (PersonInfoBean) response;
                    dismissLoadingDialog();
                    friendInfo = result.result;
                    showFriendInfo(friendInfo);
                }

                @Override
                public void onStartLoad() {
                    showLoadingDialog();
                }

                @Override
                public void onFailed(boolean showError, String resultMsg) {
                    dismissLoadingDialog();
                    // The presenter decides whether a failure is shown; otherwise it only hides
                    // the loading dialog.
                    if (showError) {
                        com.galtalin.baselib.views.ToastUtils.show(resultMsg);
                    }
                }
            });
        }
        friendPresenter.setUserId(friendId);
        friendPresenter.onStart2();
    }

    /**
     * A null profile changes nothing. The placeholder avatar comes from friendId's avatar index,
     * so the same friend always gets the same default. The sign and gender views are not set here.
     */
    private void showFriendInfo(FriendsBean info) {
        if (info == null) return;
        ImageLoader.getInstance(this).display(headerImage, ImageUrlHelper.getImageUrl(info.userHeadImage),
                AvatarUtil.getDefaultAvatar(AvatarUtil.getAvatarIndex(friendId)));
        nameView.setText(info.userName);
        orgView.setText(info.orgName);
        deptView.setText(info.deptName);
        String phoneNum = info.mobile;
        // onClick and the call dialog read the number back from this view, not from friendInfo, so
        // the placeholder text is what they see when there is no mobile.
        phoneView.setText(TextUtils.isEmpty(phoneNum) ? "暂无号码" : phoneNum);

    }

    @Override
    public void onClick(View v) {
        // Both phone actions stop early when n.b rejects the displayed text. The only other
        // registered view, the send-message button, falls through to sendMessage.
        String moblie = phoneView.getText().toString();
        if (v.getId() == R.id.call_phone) {
            if (!n.b(moblie)) {
                return;
            }
            showCallPhoneDialog(this).show();
        } else if (v.getId() == R.id.tv_call_phone) {
            if (!n.b(moblie)) {
                return;
            }
            PhoneUtils.call(this, moblie);
        } else {
            sendMessage();
        }
    }


    /**
     * The dialog is built once and reused. Each call refreshes its listener, number and name from
     * the visible views, then returns it without showing it.
     */
    public Dialog showCallPhoneDialog(Context context){
        if (callPhoneDialog == null){
            callPhoneDialog = new CallPhoneDialog(context);
        }
        callPhoneDialog.setOnAddContactsClicked(this);
        callPhoneDialog.setMoblie(phoneView.getText().toString());
        callPhoneDialog.setName(nameView.getText().toString());
        return callPhoneDialog;
    }

    @Override
    public void onAddContactsClicked(String name, String moblie) {
        // Both branches make the same request with code 1, and the save then happens in
        // onRequestPermissionsResult, which uses the views' text rather than the arguments passed
        // here.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED){
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_CONTACTS)){
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_CONTACTS},
                        1);
            }else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_CONTACTS},
                        1);
            }
        }else {
            addToContacts(name, moblie);
        }
    }

    private void addToContacts(String name, String moblie){
        // The callable runs on an io thread, so the loading dialog is posted to the main thread.
        // The contact list is then handled on the main thread.
        rx.Observable.fromCallable(() -> {
            runOnUiThread(()-> showLoadingDialog());
            return PhoneUtils.getContacts(this);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(params -> { //成功后进入此回调
                            dismissLoadingDialog();
                            // The contact is not added when the list already holds a PairKey
                            // equal, by PairKey's own equals, to this name and number.
                            if (params.contains(new PairKey(name, moblie))){
                                ToastUtils.show(this, "请勿重复添加联系人");
                            }else {
                                PhoneUtils.addContact(this, moblie, name);
                            }
                        }
                        , throwable -> {
                            // A read failure is only logged and the dialog hidden; the user sees
                            // no message.
                            Log.e("TAG", "Error getting phoneContacts: ", throwable);
                            dismissLoadingDialog();
                        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case 1:
                // An empty result array, as when the request is interrupted, is treated as a
                // denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    addToContacts(nameView.getText().toString(), phoneView.getText().toString());
                }else {
                    ToastUtils.show(this, "您已拒绝访问联系人列表");
                }
        }
    }
}
