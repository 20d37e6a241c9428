/*
 * Shows another user's profile, loaded by id from the intent, and offers chat, calling and saving
 * the number to the phone's contacts. onCreate reads the extras and, for a non-empty id, starts
 * loadPersonInfo, whose presenter callback stores the result in friendInfo and fills the views
 * through showUserInfo. The send button does nothing until friendInfo has been loaded. The mobile
 * row opens a CallPhoneDialog whose add-contact action returns through onAddContactsClicked, which
 * asks for READ_CONTACTS and then runs checkAndAddContact. onActivityResult chains image picks
 * into a square crop request.
 */
package com.ixsara.educationfuture.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.util.LogUtils;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.ixsara.educationfuture.util.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galtalin.baselib.ActivityCollector;
import com.galtalin.baselib.image.ImageLoader;
import com.galtalin.baselib.bean.PairKey;
import com.galtalin.baselib.views.WhiteHeaderView;
import com.vondear.rxtool.n;

import java.io.File;

import jiguang.chat.activity.ChatActivity;
import jiguang.chat.entity.FriendsBean;
import jiguang.chat.entity.PersonInfoBean;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.presenter.PersonInfoPresenter;
import jiguang.chat.utils.PhoneUtils;
import jiguang.chat.utils.ToastUtils;
import jiguang.chat.view.CallPhoneDialog;
import jiguang.chat.view.RoundImageView;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * The layout comes from the ContentView annotation, and the ViewInject fields are filled by
 * ViewUtils.inject in onCreate, so no view field may be used before that call.
 */
@Deprecated
@ContentView(R.layout.activity_user_info)
public class UserInfoActivity extends BaseActivity implements View.OnClickListener, CallPhoneDialog.OnAddContactsClicked {

    @ViewInject(R.id.header_view)
    WhiteHeaderView headerView;
    @ViewInject(R.id.tv_send)
    TextView sendButton;
    @ViewInject(R.id.iv_header)
    RoundImageView headImage;
    @ViewInject(R.id.tv_name)
    TextView nameText;
    @ViewInject(R.id.tv_dept)
    TextView deptText;
    @ViewInject(R.id.tv_mobile)
    TextView mobileText;
    @ViewInject(R.id.call_phone)
    TextView callPhoneText;
    @ViewInject(R.id.tv_org)
    TextView orgText;
    @ViewInject(R.id.ll_moblie)
    LinearLayout mobileLayout;

    /**
     * Read from the isFromAddFriend extra, which start does not put, so screens opened through
     * start keep it false; together with isDirectChat it picks the send button's label in
     * showUserInfo.
     */
    private boolean isFromAddFriend;
    private boolean isDirectChat;
    private String otherUserId;
    /**
     * The logged-in user's profile, which supplies this side's IM id and avatar for the chat
     * intent.
     */
    private UserInfoBean userInfo;
    /**
     * The viewed user's profile; it stays null until the presenter's success callback stores it,
     * and the send button does nothing while it is null.
     */
    private FriendsBean friendInfo;
    /**
     * Created on the first loadPersonInfo call and reused afterwards, so its callback is
     * registered only once.
     */
    private PersonInfoPresenter friendInfoLoader;


    /**
     * Set by showUserInfo to match the button label; it is true when the label reads send message.
     */
    private boolean isSendMessageMode = false;

    private String logTag = this.getClass().getSimpleName();

    /**
     * Puts only otherUserId and isDirectChat; onCreate treats a missing or empty id as nothing to
     * load, and the views then keep their layout text.
     */
    public static void start(Context context, String otherUserId, boolean isDirectChat) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra("otherUserId", otherUserId);
        intent.putExtra("isDirectChat", isDirectChat);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the ViewInject fields, and every step below that touches a view depends on it.
        ViewUtils.inject(this);


        userInfo = UserInfoBean.getInstance(this);
        if (getIntent() != null) {
            isDirectChat = getIntent().getBooleanExtra("isDirectChat", false);
            isFromAddFriend = getIntent().getBooleanExtra("isFromAddFriend", false);
            otherUserId = getIntent().getStringExtra("otherUserId");
        }

        // With no id the profile is never requested, friendInfo stays null and the send button has
        // no effect.
        if (!StringUtils.isEmpty(otherUserId)) {
            loadPersonInfo(otherUserId);
        }
        bindClickListeners();
        headerView.setOnClickListener(R.id.header_left_btn, v -> finish());
        // The mobile row is wired here rather than in bindClickListeners; it and call_phone share
        // onClick, which tells them apart by view id.
        mobileLayout.setOnClickListener(this);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The activity is removed from the collector before super handles the key, which for
            // back finishes the activity; the header's back button calls finish directly and skips
            // this step.
            ActivityCollector.getInstance().removeActivity(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void bindClickListeners() {
        sendButton.setOnClickListener(this);
        callPhoneText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read on every click; when the profile has no number, showUserInfo has put fixed text
        // here, and that text is what the n.b checks below receive.
        String moblie = mobileText.getText().toString();
        switch (v.getId()) {

            case R.id.tv_send: {
                FriendsBean data = friendInfo;
                // Opens the chat with this user, as UserDetailsActivity's send does; nothing
                // before the profile has loaded.
                if (data == null) {
                    break;
                }
                // The chat screen gets the title, both IM ids and both avatar URLs, built from
                // friendInfo and the logged-in userInfo.
                Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra("conv_title", data.userName);
                intent.putExtra("targetId", userInfo.getImUserId(otherUserId));
                intent.putExtra("send_account", userInfo.getImUserId());
                intent.putExtra("send_avatar", StringUtils.toFullUrl(userInfo.header));
                intent.putExtra("receive_avatar", StringUtils.toFullUrl(data.userHeadImage));
                intent.putExtra("targetAppKey", "YOUR_JMESSAGE_APP_KEY");
                startActivity(intent);
                break;
            }

            case R.id.ll_moblie: {
                // When n.b rejects the text, the click ends without showing the dialog.
                if (!n.b(moblie)) {
                    return;
                }
                Dialog dialog = createCallPhoneDialog(this);
                dialog.show();
                break;
            }
            case R.id.call_phone: {
                //打电话
                if (!n.b(moblie)) {
                    return;
                }
                // Passes the displayed text straight through, so the number called is whatever
                // showUserInfo last wrote.
                PhoneUtils.callPhone(UserInfoActivity.this, moblie);
                break;
            }
        }
    }


    /**
     * The dialog shows the current name and number text and reports its add-contact action back to
     * this activity, which is registered as the listener.
     */
    public Dialog createCallPhoneDialog(Context context) {
        CallPhoneDialog dialog = new CallPhoneDialog(context);
        dialog.setMoblie(mobileText.getText().toString());
        dialog.setName(nameText.getText().toString());
        dialog.setOnAddContactsClicked(this);
        return dialog;
    }

    @Override
    public void onAddContactsClicked(String name, String mobile) {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {

            // Request code 1 is the value onRequestPermissionsResult checks before it resumes
            // adding the contact.
            int REQUEST_READ_CONTACTS = 1;
            // Both branches send the same request, so whether a rationale should be shown changes
            // nothing here.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_CONTACTS)) {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_CONTACTS},
                        REQUEST_READ_CONTACTS);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_CONTACTS},
                        REQUEST_READ_CONTACTS);
            }
        } else {
            // When the permission is already held, the name and number from the dialog go straight
            // to the duplicate check.
            checkAndAddContact(name, mobile);
        }
    }

    private void checkAndAddContact(String name, String mobile) {
        // Contacts are read on the io scheduler, and the loading dialog is posted to the UI thread
        // from inside the callable. The result and error handlers run on the main thread, and both
        // dismiss the dialog.
        Observable.fromCallable(()->{
            runOnUiThread(()->{
                showLoadingDialog();
            });
            return PhoneUtils.getPhoneContacts(this);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(phoneContacts -> {
                    dismissLoadingDialog();
                    // The duplicate test uses contains, so a match needs a PairKey that PairKey's
                    // equals finds equal to the given name and number; the contact is written only
                    // when none matches.
                    if (phoneContacts.contains(new PairKey(name, mobile))) {
                        ToastUtils.show(this, "请勿重复添加联系人");
                    } else {
                        PhoneUtils.addContact(this, mobile, name);
                    }
                }, error -> {
                    Log.e(logTag, "Error getting phoneContacts: ", error);
                    dismissLoadingDialog();
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Matches the request code 1 used in onAddContactsClicked.
        if (requestCode == 1) {
            // Check if the only required permission has been granted
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // The dialog's values are not kept, so after a grant the name and number are read
                // again from the profile views, which hold the same text the dialog was built
                // from.
                checkAndAddContact(nameText.getText().toString(), mobileText.getText().toString());
            } else {
                ToastUtils.show(this, "您已拒绝访问联系人列表");
            }
        }

    }


    /**
     * Each call points the shared presenter at the id and starts a new load; results arrive
     * through the callback installed on first use.
     */
    private void loadPersonInfo(String id) {
        if (friendInfoLoader == null) {
            friendInfoLoader = new PersonInfoPresenter(this);
            friendInfoLoader.setCallback(new LoadCallback() {
                @Override
                public void onStartLoad() {
                    showLoadingState();
                }

                @Override
                public void onSuccess(Object info) {
                    // The result is cast to PersonInfoBean, so the presenter must deliver that
                    // type here.
                    onInfoLoaded((PersonInfoBean) info);
                }

                public void onInfoLoaded(PersonInfoBean bean) {
                    showContentState();
                    UserInfoActivity.this.friendInfo = bean.result;
                    showUserInfo();
                }

                @Override
                public void onFailed(boolean isLoadedData, String message) {

                    // The error state is shown on every failure, but the message is toasted only
                    // when isLoadedData is true.
                    showErrorState();
                    if (isLoadedData) {
                        com.galtalin.baselib.views.ToastUtils.show(message);
                    }
                }
            });
        }
        friendInfoLoader.setUserId(id);
        friendInfoLoader.onStart2();
    }

    private void showUserInfo() {
        // Guards against a successful load whose bean carried a null result.
        if (friendInfo == null) {
            return;
        }
        ImageLoader.getInstance(currentActivity).display(
                headImage, StringUtils.toFullUrl(friendInfo.userHeadImage), R.drawable.default_head
        );
        nameText.setText(friendInfo.userName);
        orgText.setText(friendInfo.orgName);
        deptText.setText(friendInfo.deptName);
        String mobile = friendInfo.mobile;
        // A null or empty number is replaced by fixed text, which onClick later reads as if it
        // were the number.
        mobileText.setText(TextUtils.isEmpty(mobile) ? "暂无号码" : mobile);
        SharedPrefs.getInstance().getUserInfo().getLoginUserType();

        // For example, through start isFromAddFriend is false, so the label is send message
        // whatever isDirectChat is; only isFromAddFriend true with isDirectChat false gives the
        // add-friends label.
        if (isDirectChat || !isFromAddFriend) {
            isSendMessageMode = true;
            sendButton.setText(getResources().getString(R.string.send_message));
        } else {
            isSendMessageMode = false;
            sendButton.setText(getResources().getString(R.string.add_friends));
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request codes form a chain: 101 and 4 both launch the system crop action with
        // request code 3, and 3 handles the bitmap the crop returns.
        switch (requestCode) {
            case 3:
                if (data != null) {
                    Bitmap bitmap = data.getParcelableExtra("data");
                    if (bitmap == null) {
                        return;
                    } else {
                        // When the crop returned a bitmap, any file already at the face image path
                        // is deleted; the bitmap itself is not stored here.
                        File f = new File(StringUtils.getImagePath("face"));
                        if (f.exists()) {
                            f.delete();
                        }
                    }
                }
                break;
            case 101:
                if (data == null) {
                    return;
                }
                // Crops the picked image at data.getData() to a 1:1 ratio with a 296 by 296
                // output, returned in the result data rather than written to a file.
                Intent intent = new Intent("com.android.camera.action.CROP");
                intent.setDataAndType(data.getData(), "image/*");
                intent.putExtra("crop", "true");
                // aspectX aspectY 是宽高的比例
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                // outputX outputY 是裁剪图片宽高
                intent.putExtra("outputX", 296);
                intent.putExtra("outputY", 296);
                intent.putExtra("return-data", true);
                intent.putExtra("scaleUpIfNeeded", true);
                intent.putExtra("return-data", true);
                startActivityForResult(intent, 3);
                break;
            case 4:
                if (resultCode == RESULT_OK) {
                    File tempFile = null;
                    // Falls back to 3 when the SDK string cannot be parsed, which sends the code
                    // down the old-platform branch below.
                    int sdkVersion = 3;
                    try {
                        sdkVersion = Integer.valueOf(Build.VERSION.SDK);
                    } catch (Exception e) {
                        sdkVersion = 3;
                    }
                    // On SDK 4 or lower with data, the image path is looked up through the media
                    // store's DATA column; in every other case the fixed face image path is used.
                    if (data != null && sdkVersion <= 4) {
                        try {
                            String[] proj = {MediaStore.Images.Media._ID,
                                    MediaStore.Images.Media.DATA,
                                    MediaStore.Images.ImageColumns.MIME_TYPE,
                                    MediaStore.Images.ImageColumns.ORIENTATION,};
                            Cursor cursor = managedQuery(data.getData(), proj, null, null, null);
                            int index = 0;
                            if (cursor.moveToFirst()) {
                                index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                                String img_path = cursor.getString(index);
                                tempFile = new File(img_path);
                            }
                            LogUtils.debug("", "1" + tempFile);
                        } catch (Exception e) {
                        }
                    } else {
                        tempFile = new File(StringUtils.getImagePath("face"));
                        LogUtils.debug("", "2" + tempFile);
                    }
                    // Applies the same 1:1, 296 by 296 crop as request 101, but on the resolved
                    // file, again returning to request code 3.
                    Intent intent1 = new Intent("com.android.camera.action.CROP");
                    intent1.setDataAndType(Uri.fromFile(tempFile), "image/*");
                    intent1.putExtra("crop", "true");
                    // aspectX aspectY 是宽高的比例
                    intent1.putExtra("aspectX", 1);
                    intent1.putExtra("aspectY", 1);
                    // outputX outputY 是裁剪图片宽高

                    intent1.putExtra("outputX", 296);
                    intent1.putExtra("outputY", 296);
                    intent1.putExtra("scale", true);
                    intent1.putExtra("scaleUpIfNeeded", true);
                    intent1.putExtra("return-data", true);
                    startActivityForResult(intent1, 3);
                }
                break;

        }

    }


}
