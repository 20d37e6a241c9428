/*
 * Runs the personal centre screen: it shows the signed-in user's name, phone, role, avatar and app
 * version, and it links to account, role, password, help and QR code screens. initData lays out
 * the header card and menu grid, then asks a PersonInfoPresenter for the user's profile. The
 * result is written into SharedPrefs and into the saved account list before the header views are
 * redrawn from those prefs. Avatar changes arrive through EventBus events or the onSuccess2 upload
 * callback and update the same header image and saved data. Menu taps send a usage report named
 * after the action, and confirming logout clears the local user data, signs out of JMessage and
 * returns to the login screen.
 */
package com.ixsara.educationfuture.fragment;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.im.android.api.JMessageClient;

import com.bumptech.glide.Glide;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.common.AppVersionUtils;
import com.ixsara.educationfuture.activity.AppDetailActivity;
import com.ixsara.educationfuture.activity.BindOrUnbindStuActivity;
import com.ixsara.educationfuture.activity.MainActivity;
import com.ixsara.educationfuture.activity.ModifyPasswordActivity;
import com.ixsara.educationfuture.activity.PersonalDetailssActivity;
import com.ixsara.educationfuture.activity.PersonalLoginActivity;
import com.ixsara.educationfuture.activity.QRCodeCardActivity;
import com.ixsara.educationfuture.activity.RoleManagementActivity;
import com.ixsara.educationfuture.activity.StudentManagementActivity;
import com.ixsara.educationfuture.activity.SwitchAccountActivity;
import com.ixsara.educationfuture.bean.ContactOldBean;
import com.ixsara.educationfuture.bean.UpdateImageBean;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.util.DbUtilsProvider;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.ixsara.educationfuture.util.StringUtils;
import com.ixsara.educationfuture.presenter.BooleanStatusPresenter;
import com.ixsara.educationfuture.widget.ClearCacheDialog;
import com.ixsara.educationfuture.widget.CommonDialog;
import com.ixsara.educationfuture.widget.CommonDialogFragment;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.galtalin.baselib.ActivityCollector;
import com.galtalin.baselib.bean.CacheEntry;
import com.galtalin.baselib.utils.ImageRequestOptions;
import com.galtalin.baselib.utils.JsonUtils;
import com.galtalin.baselib.utils.StatusBarUtils2;
import com.galtalin.baselib.views.ToastUtils;
import com.vondear.rxtool.m;

import java.util.ArrayList;
import java.util.List;

import jiguang.chat.config.ServerUrls;
import jiguang.chat.activity.fragment.FragmentBaseV4Loading;
import jiguang.chat.adapter.NoitceTypeAdapter;
import jiguang.chat.entity.CommonBooleanRespones;
import jiguang.chat.entity.CommonStringRespones;
import jiguang.chat.entity.PersonInfoBean;
import jiguang.chat.presenter.PersonInfoPresenter;
import jiguang.chat.presenter.DownloadCallback;
import jiguang.chat.presenter.ModeSetLoader;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.utils.PhoneUtils;
import jiguang.chat.utils.PermissionUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

/**
 * 个人中心
 */

public class PersonalCenterFragment extends FragmentBaseV4Loading<PersonInfoPresenter>
        implements CommonDialogFragment.OnConfirmListener, DownloadCallback {
    @BindView(R.id.card_view)
    CardView cardView;
    @BindView(R.id.QR_code)
    View QR_code;
    @BindView(R.id.gv_menu)
    GridView gv;
    @BindView(R.id.switch_account)
    View switchAccount;
    @BindView(R.id.modify_password)
    View modify_password;
    @BindView(R.id.role_management)
    View roleManagement;
    @BindView(R.id.student_management)
    View studentManagement;
    @BindView(R.id.personal_details)
    View personalDetails;
    @BindView(R.id.logout)
    View logout;
    @BindView(R.id.help_center)
    View help_center;
    @BindView(R.id.check_update)
    View check_update;
    @BindView(R.id.personal_center_head)
    ImageView personal_center_head;
    @BindView(R.id.personal_head_layout)
    View personal_head_layout;
    @BindView(R.id.personal_name)
    TextView personal_name;
    @BindView(R.id.personal_phone)
    TextView personal_phone;
    @BindView(R.id.personal_department)
    TextView personal_department;
    @BindView(R.id.app_update_flag)
    TextView app_update_flag;
    @BindView(R.id.app_version)
    TextView app_version;

    /**
     * The simple class name of the running instance, kept for use as a log tag.
     */
    private String tag = getClass().getSimpleName();
    private Uri imageUri;
    private ClearCacheDialog clearCacheDialog;
    /**
     * Created on first logout confirmation and reused if logout is confirmed again.
     */
    private BooleanStatusPresenter logoutPresenter;
    /**
     * Created by the first reportAction call and shared by every later report.
     */
    private ModeSetLoader actionReportPresenter;
    /**
     * Filled by fetchPersonInfo, and onSuccess2 writes the uploaded header into it, so that
     * callback relies on a fetch having run first.
     */
    private UserInfoBean userInfo;
    /**
     * Built once by showLogoutDialog and shown again on later logout taps.
     */
    private CommonDialog logoutDialog3;
    /**
     * Both URLs are built from the base server URL when the fragment object is created.
     */
    public String helpCenterUrl = ServerUrls.getBaseUrl() + "/helpCenter";
    public String dataReportUrl = ServerUrls.getBaseUrl() + "/dataReport?userId=";
    /**
     * Chooses which of two calls runs after the permission request with code 10 succeeds.
     */
    private boolean permissionFlag;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_center;
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void initViews() {
    }

    @Override
    public void onProgress(long total, long current, boolean done, int id, int requestCode) {
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the fragment becomes started, so the check stops a second
        // registration, which EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initData() {
        // The card's layout params must be LinearLayout params, meaning the card's parent is a
        // LinearLayout, or this cast fails.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cardView.getLayoutParams();
        // A negative top margin equal to the status bar height pulls the card up under the status
        // bar; with a 24 px bar the margin becomes -24.
        params.topMargin = -StatusBarUtils2.getStatusBarHeight(this.getActivity());
        setupMenu();
        gv.setOnItemClickListener((parent, view, position, id) -> {
            // Only the first grid cell has an action: it opens the detail screen in type 3 for the
            // current user's own id.
            if (position == 0) {
                Intent intent = new Intent(getActivity(), PersonalDetailssActivity.class);
                intent.putExtra("type", 3);
                intent.putExtra("other_user_id", UserInfoBean.getInstance(this.getActivity()).getUserId());
                startActivity(intent);
            }
        });
        // Requires a stored user in SharedPrefs, since the id is read from it without a null
        // check.
        fetchPersonInfo(SharedPrefs.getInstance().getUserInfo().getUserId());
        showAppVersion();
    }

    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateImageBean model) {
        Glide.with(getActivity())
                .load(model.getFilePath())
                .apply(ImageRequestOptions.sizedOptions(R.drawable.default_head, R.drawable.default_head, 0))
                .into(personal_center_head);
    }

    /**
     * Redraws the header from the stored user first, then fills the grid with exactly three
     * entries.
     */
    private void setupMenu() {
        refreshUserInfoView();
        List<CacheEntry> bookInfos = new ArrayList<>();
        // The name and icon arrays are read in parallel by index, so each array must hold at least
        // three items or the loop runs past its end.
        String[] appName = getResources().getStringArray(R.array.personal_card_name);
        int[] appIc = PhoneUtils.getResIds(getActivity(), R.array.personal_card_ic);
        for (int i = 0; i < 3; i++) {
            CacheEntry bookInfo = new CacheEntry();
            // CacheEntry is reused as a simple pair: url holds the label and count holds the icon
            // resource id.
            bookInfo.url = appName[i];
            bookInfo.count = appIc[i];
            bookInfos.add(bookInfo);
        }
        NoitceTypeAdapter messageTypeAdapter = new NoitceTypeAdapter(getActivity(), bookInfos, R.layout.item_app_layout);
        gv.setAdapter(messageTypeAdapter);
    }

    private void fetchPersonInfo(String userId) {
        // Returns before any request if the fragment has no host, because the presenter and user
        // lookup need a context.
        if (getActivity() == null) {
            return;
        }

        userInfo = UserInfoBean.getInstance(getActivity());
        // The presenter and its callback are made only once, so the userId captured in the
        // callback is the one from that first call, even if later calls pass a different id.
        if (presenter == null) {
            presenter = new PersonInfoPresenter(getActivity());
            presenter.setCallback(new LoadCallback() {
                @Override
                public void onSuccess(Object response) {
                    handlePersonInfo((PersonInfoBean) response);
                }

                @Override
                public void onStartLoad() {
                }

                @Override
                public void onFailed(boolean refresh, String msg) {
                }

                private void handlePersonInfo(PersonInfoBean personInfo) {
                    // Profile image paths are turned into full URLs before they are stored as the
                    // header.
                    userInfo.header = StringUtils.toFullUrl(personInfo.result.userHeadImage);
                    // Stamps the response with the id this request was made for before it is
                    // saved.
                    personInfo.result.id = userId;
                    // Both records are saved before the views are refreshed, because
                    // refreshUserInfoView reads them back from SharedPrefs.
                    SharedPrefs.getInstance().setUserInfo(userInfo);
                    SharedPrefs.getInstance().setPersonInfo(personInfo);
                    updateCachedHeader(userInfo, StringUtils.toFullUrl(personInfo.result.userHeadImage));
                    refreshUserInfoView();
                }
            });
        }
        // The request uses the id from the UserInfoBean instance rather than the userId argument.
        presenter.setUserId(userInfo.getUserId());
        presenter.onStart2();
    }

    private void updateCachedHeader(UserInfoBean newUserInfo, String newHeader) {
        // Nothing is changed when there is no user, no user id or no header URL, so an empty
        // header never overwrites a saved one.
        if (newUserInfo == null || TextUtils.isEmpty(newUserInfo.getUserId()) || TextUtils.isEmpty(newHeader)) {
            return;
        }

        // Saved accounts are kept under the key "account", and the first one whose id matches the
        // current user is updated.
        List<UserInfoBean> userInfos = SharedPrefs.getInstance().getList("account", UserInfoBean.class);
        userInfo.header = newHeader;
        if (userInfos != null && userInfos.size() > 0) {
            boolean hasCached = false;
            for (UserInfoBean cachedUserInfo : userInfos) {
                // Skips null entries and accounts with other ids; the first match gets the new
                // header and the current role name.
                if (cachedUserInfo == null || !cachedUserInfo.getUserId().equals(newUserInfo.getUserId())) {
                    continue;
                }
                hasCached = true;
                cachedUserInfo.header = newHeader;
                cachedUserInfo.setTouxiang(newHeader);
                cachedUserInfo.roleName = newUserInfo.roleName;
                break;
            }
            // The list is written back only when a match was changed, so an absent account is
            // never added here.
            if (hasCached) {
                SharedPrefs.getInstance().putList("account", userInfos);
            }
        }
    }

    private void refreshUserInfoView() {
        UserInfoBean userInfoBean = SharedPrefs.getInstance().getUserInfo();
        // Skips the update when the fragment is detached or no user is stored, since the views and
        // Glide need a live host.
        if (!isAdded() || userInfoBean == null) {
            return;
        }

        // The role management entry is hidden for students, and personal details is shown only to
        // guardians; any other user type gets role management without personal details.
        boolean isStudent = "Student".equals(userInfoBean.getLoginUserType());
        roleManagement.setVisibility(isStudent ? View.GONE : View.VISIBLE);
        boolean isGuardian = "Guardian".equals(userInfoBean.getLoginUserType());
        personalDetails.setVisibility(isGuardian ? View.VISIBLE : View.GONE);

        personal_name.setText(userInfoBean.getUserName());
        // An empty role name leaves whatever department text was shown before.
        if (!TextUtils.isEmpty(userInfoBean.roleName)) {
            personal_department.setText("(" + userInfoBean.roleName + ")");
        }
        // Shows a placeholder when no mobile number is stored.
        personal_phone.setText(TextUtils.isEmpty(userInfoBean.getMobile()) ? "暂无号码" : userInfoBean.getMobile());
        Glide.with(getActivity())
                .load(userInfoBean.header)
                .apply(ImageRequestOptions.sizedOptions(
                        R.drawable.default_head,
                        R.drawable.default_head,
                        0))
                .into(personal_center_head);
    }

    private void showAppVersion() {
        // Assumes the host is MainActivity; any other host fails at this cast, and a missing host
        // skips the update.
        MainActivity activity = (MainActivity) getActivity();
        if (activity == null) {
            return;
        }

        String appVersion = AppVersionUtils.getVersionName(activity);
        app_version.setText(appVersion);
        // INVISIBLE keeps the update badge's space in the layout while hiding it.
        app_update_flag.setVisibility(View.INVISIBLE);
    }

    @OnClick({R.id.personal_center_head, R.id.QR_code, R.id.switch_account, R.id.modify_password, R.id.role_management, R.id.personal_details, R.id.logout, R.id.help_center, R.id.student_management, R.id.check_update, R.id.personal_head_layout})
    public void onViewClicked(View view) {
        // Most branches open a screen and then report the action by name. The personal details and
        // head image branches send no report, and check_update only reports. The head layout id is
        // bound, but it falls to default and does nothing.
        switch (view.getId()) {
            case R.id.switch_account:
                Intent intent3 = new Intent(getActivity(), SwitchAccountActivity.class);
                // isShow is passed as 0 to the account switch screen.
                intent3.putExtra("isShow", 0);
                startActivity(intent3);
                reportAction("切换账号");
                break;
            case R.id.modify_password:
                startActivity(new Intent(getActivity(), ModifyPasswordActivity.class));
                reportAction("修改密码");
                break;
            case R.id.role_management:
                startActivity(new Intent(getActivity(), RoleManagementActivity.class));
                reportAction("角色管理");
                break;
            case R.id.student_management:
                startActivity(new Intent(getActivity(), StudentManagementActivity.class));
                reportAction("学生管理");
                break;
            case R.id.help_center:
                // Opens the help page from helpCenterUrl in the in-app detail screen, with
                // "no_title" as the client message.
                AppDetailActivity.startWithClientMsg(getActivity(), helpCenterUrl, "帮助中心", "no_title");
                reportAction("帮助中心");
                break;
            case R.id.personal_details:
                startActivity(new Intent(getActivity(), BindOrUnbindStuActivity.class));
                break;
            case R.id.logout:
                // Logout is reported as soon as the dialog opens, before the user confirms or
                // cancels.
                showLogoutDialog();
                reportAction("退出登录");
                break;
            case R.id.personal_center_head:
                break;
            case R.id.QR_code:
                Intent intent = new Intent(getActivity(), QRCodeCardActivity.class);
                // The QR card gets the current user's id, header and name, each read from
                // UserInfoBean.
                intent.putExtra("QRCode_id", UserInfoBean.getInstance(this.getActivity()).getUserId());
                intent.putExtra("QRCode_head", UserInfoBean.getInstance(this.getActivity()).header);
                intent.putExtra("QRCode_name", UserInfoBean.getInstance(this.getActivity()).getUserName());
                startActivity(intent);
                reportAction("查看用户二维码");
                break;
            case R.id.check_update:
                reportAction("检查更新");
                break;
            default:
                break;
        }
    }



    private void reportAction(String modeName) {
        // The loader is created lazily and reused, so only the mode name changes from one report
        // to the next.
        if (actionReportPresenter == null) {
            actionReportPresenter = new ModeSetLoader(getActivity());
            actionReportPresenter.setCallback(new LoadCallback() {
                @Override
                public void onSuccess(Object response) {
                    handleBooleanResult((CommonBooleanRespones) response);
                }

                @Override
                public void onStartLoad() {

                }

                @Override
                public void onFailed(boolean refresh, String msg) {

                }

                private void handleBooleanResult(CommonBooleanRespones response) {
                }

            });
        }
        // The name must be set before onStart2, since the request is sent with whatever name was
        // set last.
        actionReportPresenter.setModeName(modeName);
        actionReportPresenter.onStart2();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Acts only on request code 10 with every permission granted; a denial or any other code
        // does nothing.
        if (requestCode == 10 && PermissionUtils.isAllGranted(grantResults)) {
            if (permissionFlag) {
                m.b(getActivity());
            } else {
                m.a(getActivity());
            }
        }
    }

    private void showLogoutDialog() {
        // The dialog and its listener are built once, and later taps only show it again.
        if (logoutDialog3 == null) {
            logoutDialog3 = new CommonDialog(getActivity());
            logoutDialog3.bindData("您确定要退出吗？");
            logoutDialog3.setListener(position -> {
                // Only button position 2 confirms logout; every other position just closes the
                // dialog.
                if (position == 2) {
                    onConfirm(true);
                }
            });
        }
        logoutDialog3.show();
        // hideTip is called after show, so the tip is hidden each time the dialog opens.
        logoutDialog3.hideTip();
    }

    @Override
    public void onConfirm(boolean flag) {
        // Local data goes first: the stored user tables, the chat session and the saved user info
        // are all cleared before the screens close.
        clearUserDatabase();
        JMessageClient.logout();
        SharedPrefs.getInstance().setUserInfo(null);
        // Every tracked activity is finished and the login screen is started, so the user cannot
        // go back into the signed-in screens.
        ActivityCollector.getInstance().finishAll();
        startActivity(new Intent(getActivity(), PersonalLoginActivity.class));
        // The session id is emptied before the logout request is sent.
        SharedPrefs.getInstance().setSessionId("");
        if (logoutPresenter == null) {
            logoutPresenter = new BooleanStatusPresenter();
            logoutPresenter.setCallback(new LoadCallback() {
                @Override
                public void onSuccess(Object response) {
                    handleBooleanResult((CommonBooleanRespones) response);
                }

                @Override
                public void onStartLoad() {

                }

                @Override
                public void onFailed(boolean refresh, String msg) {

                }

                private void handleBooleanResult(CommonBooleanRespones response) {
                }

            });
        }
        // The logout request is sent after the app has already left this screen, and its result is
        // not used.
        logoutPresenter.onStart2();
    }

    private void clearUserDatabase() {
        // Dropping both tables removes the stored user and contact rows. A DbException is only
        // printed, so logout still goes on.
        DbUtils db = DbUtilsProvider.getDbUtils();
        try {
            db.dropTable(UserInfoBean.class);
            db.dropTable(ContactOldBean.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (clearCacheDialog != null) {
            // Clears any pending messages of the cache dialog when one was created.
            clearCacheDialog.removeAllMsg();
        }
    }

    @Override
    public void onSuccess2(String data, int requestId, int parentRequestId) {
        // Parses the upload reply from JSON; a reply that fails to parse would reach the success
        // check without a parsed object.
        CommonStringRespones respones = JsonUtils.fromJson(data, CommonStringRespones.class);
        // On success the returned value becomes the header of the current user and of its saved
        // account, and the image is loaded from it.
        if (respones.isSuccess()) {
            userInfo.header = respones.result;
            Glide.with(getActivity())
                    .load(userInfo.header)
                    .apply(ImageRequestOptions.sizedOptions(R.drawable.default_head, R.drawable.default_head, 0))
                    .into(personal_center_head);
            SharedPrefs.getInstance().setUserInfo(userInfo);
            updateCachedHeader(userInfo, respones.result);
        } else {
            // On a failed reply the server's error message is shown and the old avatar is kept.
            ToastUtils.show(respones.errorMessage);
        }
    }

    @Override
    public void onFailure(Exception e, String data, int requestId, int parentRequestId) {
        // Any transport failure of the avatar upload only shows a toast, and the stored header is
        // left unchanged.
        ToastUtils.show("修改头像失败");
    }
}
