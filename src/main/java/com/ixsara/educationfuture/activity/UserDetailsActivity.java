/*
 * Shows another user's profile and offers chatting or a friend request, calling, and saving the
 * number to contacts. initData reads userId and isSearchSource, hides send and call on one's own
 * profile, and starts PersonInfoPresenter. Its onStartLoad, onSuccess and onFailed callbacks
 * toggle the loading overlay, and showPersonInfo fills the views and sets isFriend and personInfo.
 * The send button either opens a chat, logging into IM first if needed, or sends a request through
 * FriendInfoPresenter. The mobile row opens CallPhoneDialog, whose add-contacts callback stores
 * contactInfo, asks for READ_CONTACTS and, once granted, imports the contact unless it is already
 * present.
 */
package com.ixsara.educationfuture.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.UserInfo;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.presenter.FriendInfoPresenter;
import com.ixsara.educationfuture.util.ChatLoginHelper;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.ixsara.educationfuture.util.StringUtils;
import com.galtalin.baselib.bean.PairKey;
import com.galtalin.baselib.image.ImageLoader;
import com.galtalin.baselib.views.ToastUtils;
import com.galtalin.baselib.views.WhiteHeaderView;
import com.vondear.rxtool.n;

import jiguang.chat.activity.ChatActivity;
import jiguang.chat.entity.CommonRespones;
import jiguang.chat.entity.Event;
import jiguang.chat.entity.EventType;
import jiguang.chat.entity.FriendsBean;
import jiguang.chat.entity.PersonInfoBean;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.presenter.PersonInfoPresenter;
import jiguang.chat.utils.PhoneUtils;
import jiguang.chat.utils.ToastHelper;
import jiguang.chat.view.CallPhoneDialog;
import jiguang.chat.view.RoundImageView;

import rx.Observable;
import rx.schedulers.Schedulers;

public class UserDetailsActivity extends jiguang.chat.activity.BaseActivity<PersonInfoPresenter> implements
    LoadCallback, CallPhoneDialog.OnAddContactsClicked {

    @BindView(R.id.header_view)
    WhiteHeaderView headerView;
    @BindView(R.id.iv_header)
    RoundImageView ivHeader;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_gender)
    ImageView ivGender;
    @BindView(R.id.tv_gender)
    TextView tvGender;
    @BindView(R.id.ll_sex)
    LinearLayout llSex;
    @BindView(R.id.tv_org)
    TextView tvOrg;
    @BindView(R.id.tv_dept)
    TextView tvDept;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.ll_moblie)
    LinearLayout llMoblie;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.fl_loading)
    FrameLayout flLoading;
    @BindView(R.id.call_phone)
    TextView callPhone;
    /**
     * Created on the first add-friend press and reused for later presses.
     */
    private FriendInfoPresenter friendPresenter;

    /**
     * Stays false until showPersonInfo runs, so a send tap before loading ends takes the
     * add-friend path unless isSearchSource is set.
     */
    private boolean isFriend;

    private boolean isSearchSource;
    /**
     * 目标用户ID
     */
    private String userId;
    /**
     * Holds the dialog's name and number across the permission request, for onPermissionGranted
     * and the duplicate check.
     */
    private PairKey contactInfo;

    /**
     * Writes the two extras under the keys initData reads: "arguments_one" for the user id and
     * "arguments_two" for the search flag.
     */
    public static void start(Context context, String userId, boolean isSearchSource) {
        Intent intent = new Intent(context, UserDetailsActivity.class);
        intent.putExtra("arguments_one", userId);
        intent.putExtra("arguments_two", isSearchSource);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        headerView.setText(R.id.header_title, "用户信息")
            .setOnClickListener(R.id.header_left_btn, v -> finish());
        // setCompoundDrawables draws with the bounds as set, so the icon is sized to a dp15 square
        // here first.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.icon_call);
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.dp15);
        drawable.setBounds(0, 0, dimensionPixelSize,
            dimensionPixelSize);
        callPhone.setCompoundDrawables(drawable, null, null, null);

        userId = intent.getStringExtra("arguments_one");
        isSearchSource = intent.getBooleanExtra("arguments_two", false);
        // When the target is the current user, send and call are hidden; TextUtils.equals is also
        // true when both ids are null.
        if (TextUtils.equals(SharedPrefs.getInstance().getUserInfo().getUserId(), userId)) {
            tvSend.setVisibility(View.GONE);
            callPhone.setVisibility(View.GONE);
        }

        // Kept for ensureLoginThenChat and openChat, which both return quietly if it is null.
        currentUser = SharedPrefs.getInstance().getUserInfo();
        // Callback and user id are set before onStart2, so the load's callbacks reach this
        // activity for the right user.
        presenter = new PersonInfoPresenter(this);
        ((PersonInfoPresenter) presenter).setCallback(this);
        ((PersonInfoPresenter) presenter).setUserId(userId);
        ((PersonInfoPresenter) presenter).onStart2();
    }

    @OnClick(R.id.tv_send)
    public void onTvSendClicked() {
        // Same condition that showPersonInfo uses for the label: "发消息" opens chat, "加好友" sends a
        // request.
        if (isFriend || isSearchSource) {
            ensureLoginThenChat();
        } else {
            requestAddFriend();
        }
    }

    @OnClick(R.id.call_phone)
    public void onCallPhoneClicked() {
        String mobileText = tvMobile.getText().toString();
        // The number comes from the displayed text, so it is whatever showPersonInfo last wrote,
        // including the "暂无号码" placeholder; n.a decides whether the call goes ahead.
        if (!n.a(mobileText)) {
            return;
        }
        PhoneUtils.callPhone(this, mobileText);
    }

    @OnClick(R.id.ll_moblie)
    public void onViewClicked() {
        String mobileText = tvMobile.getText().toString();
        if (!n.a(mobileText)) {
            return;
        }
        // The dialog is seeded from the displayed mobile and name, and this activity receives its
        // add-contacts click.
        Dialog dialog = createCallPhoneDialog(this);
        dialog.show();
    }

    @Override
    public void onStartLoad() {
        flLoading.setVisibility(View.VISIBLE);
    }

    /**
     * 展示用户信息
     *
     * @param personInfo 用户信息
     */
    public void showPersonInfo(PersonInfoBean personInfo) {
        flLoading.setVisibility(View.GONE);
        FriendsBean resultBean = personInfo.result;
        // Stored for openChat, which takes the chat title and receive avatar from it and uses
        // empty strings while it is null.
        this.personInfo = resultBean;
        ImageLoader.getInstance(this)
            .display(ivHeader, StringUtils.toFullUrl(resultBean.userHeadImage),
                R.drawable.default_head);
        String mobile = resultBean.mobile;
        // A null or empty mobile shows the placeholder text instead of a blank field.
        tvMobile.setText(TextUtils.isEmpty(mobile) ? "暂无号码" : mobile);
        tvName.setText(resultBean.userName);
        tvOrg.setText(resultBean.orgName);
        // gradeName is prefixed to deptName only when it is non-empty and differs from orgName;
        // for example grade "G3" and dept "C2" give "G3C2", while a grade equal to orgName gives
        // just "C2".
        boolean equals = TextUtils.equals(resultBean.gradeName, resultBean.orgName);
        CharSequence text =
            equals || TextUtils.isEmpty(resultBean.gradeName) ? "" : resultBean.gradeName;
        tvDept.setText(text + resultBean.deptName);
        // isFriend is true only for the exact string "1".
        isFriend = TextUtils.equals("1", resultBean.isFriend);
        tvSend.setText(isSearchSource || isFriend ? "发消息" : "加好友");
    }

    @Override
    public void onSuccess(Object data) {
        // Assumes the presenter delivers a PersonInfoBean; any other type fails the cast.
        showPersonInfo((PersonInfoBean) data);
    }

    @Override
    public void onFailed(boolean isNeed, String message) {
        // A failure only hides the overlay; no message is shown and the views keep their layout
        // defaults.
        flLoading.setVisibility(View.GONE);
    }


    public Dialog createCallPhoneDialog(Context context) {
        CallPhoneDialog callPhoneDialog = new CallPhoneDialog(context);
        callPhoneDialog.setMoblie(tvMobile.getText().toString());
        callPhoneDialog.setName(tvName.getText().toString());
        callPhoneDialog.setOnAddContactsClicked(this);
        return callPhoneDialog;
    }

    @Override
    public void onAddContactsClicked(String name, String moblie) {
        // Saved before requesting the permission because the grant arrives later, in
        // onPermissionGranted.
        contactInfo = new PairKey(name, moblie);
        this.requestPermissions(new String[]{Manifest.permission.READ_CONTACTS});
    }

    @Override
    protected void onPermissionGranted() {
        importContact(contactInfo.key, contactInfo.value);
    }

    private void importContact(String name, String moblie) {
        Observable
            .fromCallable(() -> {
                runOnUiThread(() -> flLoading.setVisibility(View.VISIBLE));
                return PhoneUtils.readContacts(this);
            }).subscribeOn(Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe((phoneContacts) -> {
                flLoading.setVisibility(View.GONE);
                // The duplicate check compares contactInfo with each entry read, so it matches
                // only as far as PairKey equality and the read format agree.
                if (phoneContacts.contains(contactInfo)) {
                    ToastHelper.showMessage(this, "请勿重复添加联系人");
                    return;
                }
                // name and moblie are the same pair as contactInfo, passed in by
                // onPermissionGranted.
                PhoneUtils.addContact(this, moblie, name);
            }, e -> {
                // On a read error the failure is logged and the overlay hidden; nothing is added
                // and the user sees no message.
                Log.e("TAG", "Error getting phoneContacts: ", e);
                flLoading.setVisibility(View.GONE);
            });
    }

    /**
     * 当前用户信息
     */
    private UserInfoBean currentUser;
    private FriendsBean personInfo;

    /**
     * 判断是否登录
     */
    private void ensureLoginThenChat() {
        UserInfo myInfo = JMessageClient.getMyInfo();
        // A null IM profile means no IM session yet, so log in before opening chat; with no
        // current user nothing happens.
        if (myInfo == null) {
            if (currentUser != null) {
                ChatLoginHelper
                    .login(currentUser.getImUserId(), currentUser.getUserName(),
                        new ChatLoginHelper.ImLoginCallback() {
                            @Override
                            public void onLoginSuccess(UserInfo info) {
                                openChat();
                            }

                            @Override
                            public void onLoginFailed(int code, String message) {
                                ToastHelper.showMessage(UserDetailsActivity.this, message);
                            }
                        });
            }
        } else {
            openChat();
        }
    }

    /**
     * 打开聊天页面
     */
    private void openChat() {

        if (currentUser == null) {
            return;
        }
        // This local userId is the current user's id and shadows the field; this.userId below is
        // the profile being viewed.
        String userId = currentUser.getUserId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("conv_title",
            this.personInfo == null ? "" : this.personInfo.userName);
        // The target's IM id is derived by passing the viewed user's id to
        // currentUser.getImUserId.
        intent.putExtra("targetId", currentUser.getImUserId(this.userId));
        intent.putExtra("send_account", currentUser.getImUserId());
        intent.putExtra("send_avatar", StringUtils.toFullUrl(currentUser.header));
        intent.putExtra("receive_avatar",
            this.personInfo == null ? "" : StringUtils.toFullUrl(personInfo.userHeadImage));
        // This app key must equal the one used for the conversation lookup and creation below, or
        // they would address a different conversation.
        intent.putExtra("targetAppKey", "YOUR_JMESSAGE_APP_KEY");
        startActivity(intent);
        Conversation conversation = JMessageClient
            .getSingleConversation(currentUser.getImUserId(this.userId), "YOUR_JMESSAGE_APP_KEY");
        // A conversation is created only if none exists yet, and a createConversation event is
        // posted on the default EventBus so its subscribers learn of it.
        if (conversation == null) {
            conversation = Conversation
                .createSingleConversation(currentUser.getImUserId(this.userId), "YOUR_JMESSAGE_APP_KEY");
            Event customEvent = new Event.Builder()
                .setType(EventType.createConversation)
                .setConversation(conversation)
                .build();
            org.greenrobot.eventbus.EventBus.getDefault().post(customEvent);
        }
        // Removes this screen, so going back from the chat skips the profile.
        finish();
    }

    private void requestAddFriend() {
        if (friendPresenter == null) {
            friendPresenter = new FriendInfoPresenter();
            // The callback is attached once; later presses only update the friend id and restart
            // the request.
            friendPresenter.setCallback(new LoadCallback() {
                @Override
                public void onStartLoad() {
                    setTextAndState(tvSend, "添加中..", true);
                }

                @Override
                public void onSuccess(Object data) {
                    onRequestSent((CommonRespones) data);
                }

                @Override
                public void onFailed(boolean isNeed, String message) {
                    setTextAndState(tvSend, "加好友", false);
                    // isNeed controls whether the failure message is shown as a toast.
                    if (isNeed) {
                        ToastUtils.show(message);
                    }
                }

                public void onRequestSent(CommonRespones data) {
                    ToastUtils.show("申请好友已发出，请等待用户通过");
                    setTextAndState(tvSend, "加好友", false);
                    // After a sent request the profile screen closes.
                    UserDetailsActivity.this.finish();
                }
            });
        }
        // The friend id is set on every press, before onStart2 starts the request.
        friendPresenter.setFriendId(userId);
        friendPresenter.onStart2();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_info;
    }
}
