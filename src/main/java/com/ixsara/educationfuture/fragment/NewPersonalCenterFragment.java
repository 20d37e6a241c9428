/*
 * Shows the signed-in user's personal centre: a grid of card shortcuts, two lists of setting rows
 * built from resource arrays, the user's name, phone and avatar, and a QR-code button. loadData
 * builds the lists once and wires their clicks to other activities, mostly keyed by each row's
 * icon id, while onResume reloads the profile text and avatar from SharedPrefs on every return.
 * Tapping the avatar starts a chain: choosePhoto, an optional permission request, onActivityResult
 * for the album, camera and crop results, then saveAndUploadAvatar, whose upload callback writes
 * the returned header back into the saved user info. EventBus avatar updates are received from
 * onStart until onDestroy.
 */
package com.ixsara.educationfuture.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.jpush.im.android.api.JMessageClient;

import com.bumptech.glide.Glide;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.activity.AppDetailActivity;
import com.ixsara.educationfuture.activity.BindOrUnbindStuActivity;
import com.ixsara.educationfuture.activity.ModifyPasswordActivity;
import com.ixsara.educationfuture.activity.PersonalDetailssActivity;
import com.ixsara.educationfuture.activity.PersonalLoginActivity;
import com.ixsara.educationfuture.activity.QRCodeCardActivity;
import com.ixsara.educationfuture.activity.RoleManagementActivity;
import com.ixsara.educationfuture.activity.SwitchAccountActivity;
import com.ixsara.educationfuture.activity.TrackActivity;
import com.ixsara.educationfuture.adapter.SettingItemAdapter;
import com.ixsara.educationfuture.appconstant.ApiUrls;
import com.ixsara.educationfuture.appconstant.MyApplication;
import com.ixsara.educationfuture.bean.UpdateImageBean;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.common.PermissionConstants;
import com.ixsara.educationfuture.presenter.BooleanStatusPresenter;
import com.ixsara.educationfuture.util.CommonUtils;
import com.ixsara.educationfuture.util.PermissionChecker;
import com.ixsara.educationfuture.util.PhotoSaver;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.ixsara.educationfuture.util.StringUtils;
import com.ixsara.educationfuture.widget.CommonDialog;
import com.galtalin.baselib.ActivityCollector;
import com.galtalin.baselib.bean.CacheEntry;
import com.galtalin.baselib.utils.ImageRequestOptions;
import com.galtalin.baselib.utils.JsonUtils;
import com.galtalin.baselib.utils.StatusBarUtils2;
import com.galtalin.baselib.views.ToastUtils;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jiguang.chat.adapter.NoitceTypeAdapter;
import jiguang.chat.config.ServerUrls;
import jiguang.chat.entity.CommonStringRespones;
import jiguang.chat.presenter.DownloadCallback;
import jiguang.chat.presenter.FileDownloadPresenter;
import jiguang.chat.presenter.ModeSetLoader;
import jiguang.chat.utils.ImageUtils;
import jiguang.chat.utils.PermissionUtils;
import jiguang.chat.utils.PhoneUtils;
import jiguang.chat.utils.photochoose.PhotoChooseUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewPersonalCenterFragment extends BaseFragment {
    @BindView(R.id.personal_info)
    GridView mPersonalInfo;
    @BindView(R.id.user_info_partone)
    RecyclerView mUserInfoPartOne;
    @BindView(R.id.user_info_parttwo)
    RecyclerView mUserInfoPartTwo;
    @BindView(R.id.card_view)
    CardView mCardView;
    @BindView(R.id.personal_name)
    TextView mPersonalName;
    @BindView(R.id.personal_phone)
    TextView mPersonalPhone;
    @BindView(R.id.personal_center_head)
    ImageView mAvatar;
    /**
     * Used only as the log tag when the compressed avatar size is logged.
     */
    private String tag8 = getClass().getSimpleName();
    private Unbinder unbinder2;
    /**
     * Built on the first logout tap and reused afterwards, so its listener is attached only once.
     */
    private CommonDialog logoutDialog2;
    private ModeSetLoader toastHelper;
    private PermissionChecker permissionChecker;
    /**
     * Remembers which source the user picked, because a permission request interrupts choosePhoto
     * and onRequestPermissionsResult must resume the same path.
     */
    private boolean fromAlbum;
    /**
     * Set from the album result and read again when the crop returns without data, so the image
     * can be decoded from its file path instead.
     */
    private Uri pickedImageUri;
    private BooleanStatusPresenter logoutPresenter;
    /**
     * Created lazily by getAvatarUploader; read it through that method so the callback is attached
     * first.
     */
    private FileDownloadPresenter avatarUploader;
    @BindView(R.id.tv_remind)
    TextView tvRemind;

    //电子身份卡
    private static final String electronicCardUrl = ServerUrls.getCommonUrl() + "server/electronic/identity/card/url?";

    //人脸采集
    private static final String faceCollectUrl = ServerUrls.getCommonUrl() + "server/face/collect/url?";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        // Binding must happen before loadData, because loadData reads the bound views straight
        // away.
        unbinder2 = ButterKnife.bind(this, rootView);

        loadData();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shown again each time the centre comes back, so a field edited meanwhile shows.
        refreshUserInfo();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_new;
    }


    /**
     * Returns at once once loaded is set, so the lists, adapters and listeners are built only on
     * the first call while loaded stays true, even if onCreateView runs again. It also moves the
     * card up by the status bar height, using a negative top margin.
     */
    @Override
    protected void loadData() {
        if (loaded) return;
        loaded = true;
        ((LinearLayout.LayoutParams) mCardView.getLayoutParams()).topMargin = -StatusBarUtils2.getStatusBarHeight(getActivity());


        UserInfoBean userInfoBean = SharedPrefs.getInstance().getUserInfo();
        // Each grid entry keeps its label in url and its drawable id in count, paired by index, so
        // the icon array must be at least as long as the name array or the loop throws.
        ArrayList<CacheEntry> appGridList = new ArrayList<>();
        String[] mCardName = getResources().getStringArray(R.array.personal_card_name);
        int[] mCardImage = PhoneUtils.getResourceIds(getActivity(), R.array.personal_card_ic);
        for (int i = 0; i < mCardName.length; i++) {
            CacheEntry appInfo = new CacheEntry();
            appInfo.url = mCardName[i];
            appInfo.count = mCardImage[i];
            appGridList.add(appInfo);
        }
        NoitceTypeAdapter appAdapter = new NoitceTypeAdapter(getActivity(), appGridList, R.layout.item_app_layout);
        mPersonalInfo.setAdapter(appAdapter);
        mUserInfoPartOne.setLayoutManager(new LinearLayoutManager(getActivity()));
        String loginUserType = userInfoBean.getLoginUserType();
        ArrayList<CacheEntry> infoPartOneList = new ArrayList<>();
        String[] mPartOneStr;
        int[] mPartOneImage;
        int mPartOneLen;
        SettingItemAdapter partOneAdapter;
        // A missing or empty session user id picks the plain setting arrays; otherwise the track
        // arrays are used, and the same choice feeds part two below.
        if (MyApplication.sessionUserId == null || MyApplication.sessionUserId.equals("")) {
            mPartOneStr = getResources().getStringArray(R.array.personal_info_str);
            mPartOneImage = PhoneUtils.getResourceIds(getActivity(), R.array.personal_info_ic);
            // Part one leaves out the last three entries of this array.
            mPartOneLen = mPartOneStr.length - 3;
            for (int j = 0; j < mPartOneLen; j++) {
                // Index 0 is kept only for a Guardian, and index 2 is dropped for a Student. For a
                // Student, index 0 and index 2 are both skipped, while indices 1 and 3 stay.
                if ((TextUtils.equals(loginUserType, "Guardian") || j != 0) && !(TextUtils.equals(loginUserType, "Student") && j == 2)) {
                    CacheEntry appInfo = new CacheEntry();
                    appInfo.title = "";
                    // Rows are recognised by their icon id rather than their position, so the
                    // extra subtitle follows the icon even if the arrays are reordered.
                    if (mPartOneImage[j] == R.drawable.icon_pesoninfrm) {
                        appInfo.title = "如果您有多个孩子，请点这里";
                    }
                    if (mPartOneImage[j] == R.drawable.role_management) {
                        appInfo.title = "多角色管理";
                    }
                    appInfo.url = mPartOneStr[j];
                    appInfo.count = mPartOneImage[j];
                    infoPartOneList.add(appInfo);
                }
            }
            partOneAdapter = new SettingItemAdapter(R.layout.person_info_item, infoPartOneList);
            mUserInfoPartOne.setAdapter(partOneAdapter);
        } else {
            mPartOneStr = getResources().getStringArray(R.array.personal_info_track_str);
            mPartOneImage = PhoneUtils.getResourceIds(getActivity(), R.array.personal_info_track_ic);
            // The track array leaves out its last four entries from part one, one more than the
            // plain array, so the trailing rows can go to part two.
            mPartOneLen = mPartOneStr.length - 4;
            for (int j = 0; j < mPartOneLen; j++) {
                if ((TextUtils.equals(loginUserType, "Guardian") || j != 0) && !(TextUtils.equals(loginUserType, "Student") && j == 2)) {
                    CacheEntry appInfo = new CacheEntry();
                    appInfo.title = "";
                    if (mPartOneImage[j] == R.drawable.icon_pesoninfrm) {
                        appInfo.title = "如果您有多个孩子，请点这里";
                    }
                    if (mPartOneImage[j] == R.drawable.role_management) {
                        appInfo.title = "多角色管理";
                    }
                    appInfo.url = mPartOneStr[j];
                    appInfo.count = mPartOneImage[j];
                    infoPartOneList.add(appInfo);
                }
            }
            partOneAdapter = new SettingItemAdapter(R.layout.person_info_item, infoPartOneList);
            mUserInfoPartOne.setAdapter(partOneAdapter);

        }




        mUserInfoPartTwo.setLayoutManager(new LinearLayoutManager(getActivity()));
        ArrayList<CacheEntry> infoPartTwoList = new ArrayList<>();
        // Part two always starts at index 4 of whichever array was chosen and runs to its end.
        // With an eight-entry track array, part one covers 0–3 and part two covers 4–7. With a
        // seven-entry plain array, part one covers 0–3 and part two covers 4–6.
        int j = 4;
        for (; j < mPartOneStr.length; j++) {
            CacheEntry appInfo = new CacheEntry();
            appInfo.url = mPartOneStr[j];
            appInfo.count = mPartOneImage[j];
            // Only the row with the fresh icon gets a subtitle, which carries the version text.
            if (mPartOneImage[j] == R.drawable.fresh) {
                appInfo.title = "版本号：" + com.vondear.rxtool.b.a(getContext());
            }
            infoPartTwoList.add(appInfo);
        }
        SettingItemAdapter partTwoAdapter = new SettingItemAdapter(R.layout.person_info_item, infoPartTwoList);
        mUserInfoPartTwo.setAdapter(partTwoAdapter);
        // Grid clicks are matched by position, not by icon, so reordering personal_card_name
        // changes which screen each card opens.
        mPersonalInfo.setOnItemClickListener((adapterView, view, i, l) -> {
            switch (i) {
                case 0:
                    Intent Codeintent = new Intent(getActivity(), PersonalDetailssActivity.class);
                    Codeintent.putExtra("type",3);
                    Codeintent.putExtra("other_user_id", UserInfoBean.getInstance(getActivity()).getUserId());
                    startActivity(Codeintent);
                    break;
                case 1: {

                    // The base URL already ends in '?', so for user 42 as a Student this gives the
                    // base followed by uId=42&userType=Student.
                    String url = new StringBuilder(electronicCardUrl)
                            .append("uId=").append(userInfoBean.getUserId())
                            .append("&userType=").append(loginUserType).toString();
                    AppDetailActivity.start2(getActivity(), url, "电子身份卡", false, true);
                    break;
                }
                case 2: {
                    String url = new StringBuilder(faceCollectUrl)
                            .append("uId=").append(userInfoBean.getUserId())
                            .append("&userType=").append(loginUserType).toString();
                    AppDetailActivity.start2(getActivity(), url, "人脸采集", false, true);
                    break;
                }
            }
        });
        // Rows are dispatched by the drawable id stored in count, so rows whose icon is not listed
        // here do nothing when tapped.
        partOneAdapter.setOnItemClickListener((adapter, view, position) -> {
            CacheEntry appInfo = (CacheEntry) partOneAdapter.getItem(position);
            switch (appInfo.count) {
                case R.drawable.icon_pesoninfrm:
                    startActivity(new Intent(getActivity(), BindOrUnbindStuActivity.class));
                    showToast("学生管理");
                    break;
                case R.drawable.password:
                    startActivity(new Intent(getActivity(), ModifyPasswordActivity.class));
                    showToast("修改密码");
                    break;
                case R.drawable.icon_switchaccount: {
                    Intent intent = new Intent(getActivity(), SwitchAccountActivity.class);
                    intent.putExtra("isShow", 0);
                    startActivity(intent);
                    showToast("切换账号");
                    break;
                }
                case R.drawable.role_management:
                    startActivity(new Intent(getActivity(), RoleManagementActivity.class));
                    showToast("角色管理");
                    break;
            }
        });
        // Part-two rows are also dispatched by icon id; logout goes through a confirmation dialog
        // instead of running directly.
        partTwoAdapter.setOnItemClickListener((adapter, view, position) -> {
            CacheEntry appInfo = (CacheEntry) partTwoAdapter.getItem(position);
            switch (appInfo.count) {
                case R.drawable.icon_quit:
                    showLogoutDialog();
                    break;
                case R.drawable.my_icon_help:
                    AppDetailActivity.startWithClientMsg(getActivity(), ApiUrls.serverUrl, "帮助中心", "no_title");
                    break;
                case R.drawable.track:
                    startActivity(new Intent(getActivity(), TrackActivity.class));
                    break;
            }
        });


        // Both choices go through choosePhoto, which records the source before any permission
        // prompt.
        mAvatar.setOnClickListener(v -> PhotoChooseUtils.showChooseDialog(getActivity(), new PhotoChooseUtils.OnChooseListener() {
            @Override
            public void onAlbum() {
                choosePhoto(true);
            }

            @Override
            public void onCamera() {
                choosePhoto(false);
            }
        }));

    }

    /**
     * On Android M and above, a missing permission from PermissionConstants.PERMISSIONS triggers a
     * request with code 10 and the action waits for onRequestPermissionsResult. Otherwise, the
     * album opens straight away for result code 5002, or the other branch runs. Older versions
     * skip the check, because permissions there are granted at install.
     */
    private void choosePhoto(boolean fromAlbum) {
        if (permissionChecker == null) {
            permissionChecker = new PermissionChecker(getActivity());
        }
        this.fromAlbum = fromAlbum;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permissionChecker.lacksPermissions(PermissionConstants.PERMISSIONS)) {
                requestPermissions(PermissionConstants.PERMISSIONS, 10);
            } else {
                if (fromAlbum) {
                    PhotoChooseUtils.openAlbum(NewPersonalCenterFragment.this, 1, 5002);
                } else {
                    com.vondear.rxtool.m.a(NewPersonalCenterFragment.this);
                }
            }
        } else {
            if (fromAlbum) {
                PhotoChooseUtils.openAlbum(NewPersonalCenterFragment.this, 1, 5002);
            } else {
                com.vondear.rxtool.m.a(NewPersonalCenterFragment.this);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only code 10 belongs to choosePhoto. If any permission is refused, nothing happens, and
        // the user must tap the avatar again.
        if (requestCode == 10) {
            if (PermissionUtils.isAllGranted(grantResults)) {
                if (fromAlbum) {
                    PhotoChooseUtils.openAlbum(NewPersonalCenterFragment.this, 1, 5002);
                } else {
                    com.vondear.rxtool.m.a(NewPersonalCenterFragment.this);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Three results are handled here: 5001, whose success hands off to the crop; 5002, the
        // album pick; and 69, the crop itself, which shows the avatar and uploads it.
        switch (requestCode) {
            case 5001:
                if (resultCode == Activity.RESULT_OK) {
                    PhotoChooseUtils.startCrop(com.vondear.rxtool.m.a, this, 69);
                }
                break;
            // A cancelled album pick returns null data, and the method exits before reaching the
            // super call at its end.
            case 5002:
                if (data == null) {
                    return;
                }
                List<Uri> mUris = Matisse.obtainResult(data);

                // Only the first picked URI is used, since the album is opened with a limit of
                // one.
                pickedImageUri = mUris.get(0);
                if (!mUris.isEmpty()) {
                    PhotoChooseUtils.startCrop(pickedImageUri, NewPersonalCenterFragment.this, 69);
                }
                break;
            // A cancelled crop leaves the avatar unchanged. Without result data, the bitmap is
            // decoded from the remembered album URI at a size of 1080. Otherwise, it is taken from
            // the "data" extra. If both give nothing, an error toast is shown instead.
            case 69:
                if (resultCode != Activity.RESULT_OK) {
                    break;
                }
                Bitmap bitmap = null;

                if (data == null) {
                    if (pickedImageUri != null) {
                        String path = PhotoSaver.getPathFromUri(getActivity(), pickedImageUri);
                        try {
                            bitmap = ImageUtils.decodeBitmap(path, 1080);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    bitmap = (Bitmap) data.getExtras().getParcelable("data");
                }
                if (bitmap == null) {
                    ToastUtils.show("图片读取失败");
                    break;
                }
                mAvatar.setImageBitmap(bitmap);
                // Each upload gets a new file in DCIM, named by the current time in milliseconds,
                // so earlier avatars are not overwritten.
                String savePath = Environment.getExternalStorageDirectory() + "/DCIM/" + System.currentTimeMillis() + ".jpeg";
                saveAndUploadAvatar(bitmap, savePath);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Compresses the bitmap to savePath at quality 100. It then sets the upload URL, file and
     * target directory before calling load, because load sends whatever has been set by then. A
     * loading tip stays visible until the callback removes it.
     */
    private void saveAndUploadAvatar(Bitmap bitmap, String savePath) {
        if (bitmap == null) {
            getAvatarUploader().setFile(new File(savePath));
        } else {
            File file = ImageUtils.compressToFile(bitmap, savePath, 100);
            Log.e(tag8, "compressPicAndPost: " + file.length());
            getAvatarUploader().setUrl("userInfo/userHeadUpload");
            getAvatarUploader().setFile(file);
            getAvatarUploader().setTargetDir("file");
            getAvatarUploader().load();
            showLoadingWithTips("头像上传中...");
        }
    }

    /**
     * Creates the presenter once and registers the callback before returning it, so every caller
     * shares the same instance and handlers.
     */
    public FileDownloadPresenter getAvatarUploader() {
        if (avatarUploader == null) {
            avatarUploader = new FileDownloadPresenter(getActivity());
            avatarUploader.onDataLoaded(new DownloadCallback() {

                @Override
                public void onProgress(long bytesRead, long contentLength, boolean done, int which1, int total) {

                }

                // The server's result string becomes the user's new header. It is saved both to
                // SharedPrefs and through CommonUtils, so that refreshUserInfo and other screens
                // read the new value.
                @Override
                public void onSuccess2(String result, int total, int which) {
                    CommonStringRespones commonStringRespones = JsonUtils.fromJson(result, CommonStringRespones.class);
                    String resultString = commonStringRespones.result;
                    UserInfoBean userInfoBean = UserInfoBean.getInstance(getActivity());
                    userInfoBean.header = resultString;
                    SharedPrefs.getInstance().setUserInfo(userInfoBean);
                    CommonUtils.saveUserInfo(userInfoBean);
                    ToastUtils.show("头像上传成功");
                    removeLoadingView();
                }

                // A failed upload only clears the loading view. The local avatar keeps showing the
                // new bitmap, while the stored header keeps the old value.
                @Override
                public void onFailure(Exception e, String error, int total, int which) {
                    removeLoadingView();
                }


            });
        }
        return avatarUploader;
    }

    /**
     * Skips the update when the fragment is detached or no user is stored. A missing mobile number
     * shows a placeholder text instead.
     */
    private void refreshUserInfo() {
        UserInfoBean userInfoBean = SharedPrefs.getInstance().getUserInfo();
        if (!isAdded() || userInfoBean == null) return;
        mPersonalName.setText(userInfoBean.getUserName() + "(" + userInfoBean.roleName + ")");
        mPersonalPhone.setText(TextUtils.isEmpty(userInfoBean.getMobile()) ? "暂无号码" : userInfoBean.getMobile());
        // The reminder is hidden only when the header is non-null and longer than five characters.
        // It is never shown again here, so once hidden it stays hidden while this view lives.
        if (userInfoBean.header != null && userInfoBean.header.length() > 5) {
            tvRemind.setVisibility(View.GONE);
        }
        Glide.with(getActivity())
                .load(StringUtils.toFullUrl(userInfoBean.header))
                .apply(ImageRequestOptions.sizedOptions(R.drawable.my_default_header, R.drawable.my_default_header, 0))
                .into(mAvatar);
    }

    /**
     * Reuses a single ModeSetLoader. It hands it the label and then calls onStart2, in that order.
     */
    private void showToast(String content) {
        if (toastHelper == null) {
            toastHelper = new ModeSetLoader(getActivity());
        }
        toastHelper.setModeName(content);
        toastHelper.onStart2();
    }


    //退出账号的提示框
    private void showLogoutDialog() {
        // Only option 2 of the dialog leads to logout; every other option just closes the dialog.
        if (logoutDialog2 == null) {
            logoutDialog2 = new CommonDialog(getActivity());
            logoutDialog2.bindData("您确定要退出吗？");

            logoutDialog2.setListener(option -> {
                switch (option) {
                    case 2:  //退出账号
                        logout();
                        break;
                }
            });
        }
        logoutDialog2.show();
        logoutDialog2.hideTip();
    }

    /**
     * Logs out of JMessageClient and clears the stored user. It closes every activity tracked by
     * ActivityCollector, then opens the login screen, clears the session id, and finally starts
     * the BooleanStatusPresenter.
     */
    public void logout() {
        JMessageClient.logout();
        SharedPrefs.getInstance().setUserInfo(null);
        ActivityCollector.getInstance().finishAll();
        startActivity(new Intent(getActivity(), PersonalLoginActivity.class));
        SharedPrefs.getInstance().setSessionId("");
        if (logoutPresenter == null) {
            logoutPresenter = new BooleanStatusPresenter();
        }
        logoutPresenter.onStart2();
    }

    /**
     * Passes the current user's id, header and name to the QR card screen as extras.
     */
    @OnClick(R.id.QR_code)
    public void onClicked() {
        Intent intent=new Intent(getActivity(),QRCodeCardActivity.class);
        intent.putExtra("QRCode_id",UserInfoBean.getInstance(getActivity()).getUserId());
        intent.putExtra("QRCode_head",UserInfoBean.getInstance(getActivity()).header);
        intent.putExtra("QRCode_name",UserInfoBean.getInstance(getActivity()).getUserName());
        startActivity(intent);
        showToast("查看用户二维码");
    }

    /**
     * Runs on the main thread because it updates mAvatar. It loads the file path from the event
     * with the same default-header placeholder that refreshUserInfo uses.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateImageBean event) {
        Glide.with(getActivity()).load(event.getFilePath())
                .apply(ImageRequestOptions.sizedOptions(R.drawable.my_default_header, R.drawable.my_default_header, 0))
                .into(mAvatar);
    }


    /**
     * Registration starts in onStart and ends here. The isRegistered checks make repeated onStart
     * calls harmless, and the fragment stays subscribed while stopped.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
