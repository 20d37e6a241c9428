/*
 * Password login screen, hosted by PersonalLoginActivity, which several methods cast getActivity()
 * to. The user types an account or picks a saved one from a dropdown read from SharedPrefs.
 * Tapping login runs LoginPresenter2. On success the local user and contact tables are dropped,
 * the session id is stored, and VerifyLoginPresenter asks whether this device may log in. Its
 * result sets the MyApplication session fields, then either opens SelectRoleActivity with one
 * UserInfoBean per role, or saves the single role, starts IM login and push binding, and opens
 * MainActivity. The static instance and the JMessageClient registration both last from
 * onCreateView until onDestroyView.
 */
package com.ixsara.educationfuture.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.model.UserInfo;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.activity.LoginByMobileNumActivity;
import com.ixsara.educationfuture.activity.MainActivity;
import com.ixsara.educationfuture.activity.PersonalLoginActivity;
import com.ixsara.educationfuture.activity.RegisterActivity;
import com.ixsara.educationfuture.activity.ResetPasswordActivity;
import com.ixsara.educationfuture.activity.SelectRoleActivity;
import com.ixsara.educationfuture.appconstant.MyApplication;
import com.ixsara.educationfuture.bean.ContactOldBean;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.location.LocationManager;
import com.ixsara.educationfuture.presenter.LoginPresenter2;
import com.ixsara.educationfuture.presenter.VerifyLoginPresenter;
import com.ixsara.educationfuture.push.PushBinder;
import com.ixsara.educationfuture.util.ChatLoginHelper;
import com.ixsara.educationfuture.util.CommonUtils;
import com.ixsara.educationfuture.util.DbUtilsProvider;
import com.ixsara.educationfuture.util.ScreenUtils;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.ixsara.educationfuture.widget.InputMobileDialog;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galtalin.baselib.views.ToastUtils;

import java.io.File;
import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import jiguang.chat.entity.NotifyRefreshEevent;
import jiguang.chat.entity.UserLoginBean;
import jiguang.chat.entity.VerifyLoginBean;
import jiguang.chat.listener.SimpleTextWatcher;
import com.ixsara.educationfuture.util.StringUtils;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.utils.DeviceUtils;
import jiguang.chat.utils.ImageUtils;
import jiguang.chat.utils.PermissionUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录界面
 */

public class LoginFragment extends BaseFragmentNotV42 implements View.OnClickListener, InputMobileDialog.OnConfirmListener {
    /**
     * Points at this fragment while its view exists: set in onCreateView and set back to null in
     * onDestroyView.
     */
    public static LoginFragment instance;
    @ViewInject(R.id.select_account_lay)
    private View selectAccountLayout;
    @ViewInject(R.id.login_register)
    private TextView registerText;
    @ViewInject(R.id.login_btn_id)
    private TextView loginButton;
    @ViewInject(R.id.login_phone_number)
    private EditText phoneNumberInput;
    @ViewInject(R.id.login_password)
    private EditText passwordInput;
    @ViewInject(R.id.login_account_layout)
    private LinearLayout accountLayout;
    @ViewInject(R.id.hide_or_show_psd)
    private ImageView hideOrShowPsd;
    @ViewInject(R.id.forget_password)
    private TextView forgetPasswordText;
    @ViewInject(R.id.agreement)
    private TextView agreementText;
    @ViewInject(R.id.fl_register)
    private FrameLayout registerLayout;
    @ViewInject(R.id.tick_mark)
    CheckBox tickMark;

    /**
     * Saved accounts read by loadAccounts under the key "account". It may be null or empty, so the
     * popup, the adapter and fillLoginName all check it before use.
     */
    private List<UserInfoBean> userInfoList;
    /**
     * Read from the "fromType" argument in onCreateView. Value 1 hides the register area.
     */
    private int fromType;// 从哪出进入登录界面

    private String cachedAccount = null;
    private String cachedMobile = null;
    private String cachedToken = null;

    private LoginPresenter2 loginPresenter;
    private VerifyLoginPresenter verifyPresenter;

    /**
     * Fetched again from g.c before each login request and before each verify request. The login
     * request gets it only when it is non-empty; the verify request always gets it.
     */
    private String deviceId;
    private String logTag = getClass().getSimpleName();

    /**
     * onCreateView reads "fromType" back from getArguments(), so the fragment should be built
     * through this factory.
     */
    public static LoginFragment newInstance(int from) {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putInt("fromType", from);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void loadData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_login, container, false);
        // Fills the @ViewInject fields, so it must run before initViews or any other use of them.
        ViewUtils.inject(this, mView);
        // Registration lets onEventMainThread receive LoginStateChangeEvent. It is undone at the
        // start of onDestroyView.
        JMessageClient.registerEventReceiver(this);
        instance = this;
        fromType = getArguments().getInt("fromType");
        // INVISIBLE, not GONE, so the register area keeps its place in the layout when fromType is
        // 1.
        registerLayout.setVisibility(fromType == 1 ? View.INVISIBLE : View.VISIBLE);

        initViews();
        return mView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Location starts only for request code 10 and only when PermissionUtils.isGranted accepts
        // the results. Any other outcome is just logged. onDestroyView stops location.
        if (requestCode == 10 && PermissionUtils.isGranted(grantResults)) {
            LocationManager.getInstance().startLocation();
        } else {
            Log.e(logTag, "onRequestPermissionsResult: ");
        }
    }

    /**
     * Shows saved accounts in a dropdown under the account row. With no saved accounts, it shows a
     * warning and focuses the phone field instead.
     */
    private void showAccountPopup() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (userInfoList == null || userInfoList.size() == 0) {
            ToastUtils.showWarning("请输入账号");
            phoneNumberInput.requestFocus();
            return;
        }

        // Hides the soft keyboard so the popup is not covered; the typed text is kept.
        clearInputs();

        // 布局宽度
        int width = accountLayout.getWidth();
        // Inflated with no parent, because the PopupWindow sets its size: the account row's width
        // and wrap-content height.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.userinfo_pop_layout, null);
        ListView listView = contentView.findViewById(R.id.userinfo_pop_list);
        // Reads userInfoList directly at each call, so the list's current contents are what the
        // rows show.
        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return userInfoList == null ? 0 : userInfoList.size();
            }

            @Override
            public Object getItem(int position) {
                return userInfoList == null ? null : userInfoList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView;
                // Only new TextViews get the style; recycled views already carry it.
                if (convertView == null) {
                    textView = new TextView(getActivity());
                    textView.setTextColor(getResources().getColor(R.color.text_black));
                    textView.setTextSize(16);
                    textView.setGravity(Gravity.LEFT);
                    textView.setPadding(ScreenUtils.dp2px(30), 15, 15, 10);
                    textView.setSingleLine(true);
                } else {
                    textView = (TextView) convertView;
                }

                // Guards against a position past the end of the list, or a null entry, before
                // reading the login name.
                if (userInfoList != null
                        && userInfoList.size() > 0 && position < userInfoList.size()) {

                    UserInfoBean userInfo = userInfoList.get(position);
                    if (userInfo != null) {
                        String loginName = userInfo.getLoginName();
                        textView.setText(loginName);
                    }
                }

                return textView;
            }
        };
        listView.setAdapter(adapter);

        ScreenUtils.init(getActivity());
        int x = 0, y = ScreenUtils.dp2px(3);
        // Focusable, with outside touch allowed and a transparent background drawable, so a touch
        // outside the popup or the back key closes it.
        PopupWindow popupWindow = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Drops down from the account row with no horizontal shift and 3dp lower.
        popupWindow.showAsDropDown(accountLayout, x, y);
        // The popup is dismissed before the chosen name is written into the phone field.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // 选择用户
            popupWindow.dismiss();
            fillLoginName(position);
        });
    }

    /**
     * Only hides the soft keyboard for both fields; the text in them stays.
     */
    private void clearInputs() {
        CommonUtils.hideKeyboard(getActivity(), phoneNumberInput);
        CommonUtils.hideKeyboard(getActivity(), passwordInput);
    }

    /**
     * Writes the chosen login name into the phone field. When the name is non-empty, it moves the
     * cursor to the end and focuses the field.
     */
    private void fillLoginName(int position) {
        if (userInfoList != null
                && userInfoList.size() > 0 && position < userInfoList.size()) {
            UserInfoBean userInfo = userInfoList.get(position);
            if (userInfo != null) {
                String loginName = userInfo.getLoginName();
                phoneNumberInput.setText(loginName);
                if (!TextUtils.isEmpty(loginName)) {
                    phoneNumberInput.setSelection(phoneNumberInput.length());
                    phoneNumberInput.requestFocus();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before super and clears the static instance, so nothing keeps this fragment
        // once its view is gone.
        JMessageClient.unRegisterEventReceiver(this);
        super.onDestroyView();
        instance = null;

        clearInputs();
        LocationManager.getInstance().stopLocation();
    }

    /**
     * 初始化
     */
    private void initViews() {
        // The phone field is emptied before the saved accounts are loaded; a saved account appears
        // only when picked from the popup.
        phoneNumberInput.setText("");
        loadAccounts();
        // Needs a PersonalLoginActivity host; any other host fails this cast.
        agreementText.setText(((PersonalLoginActivity) getActivity()).createAgreementText());
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setHighlightColor(Color.TRANSPARENT);
        registerText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        selectAccountLayout.setOnClickListener(this);
        hideOrShowPsd.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);

        setTextAndState(loginButton, "登录", true);

        phoneNumberInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The flag given to setTextAndState is true only while the phone field is empty.
                setTextAndState(loginButton, "登录", phoneNumberInput.getText().length() == 0 ? true : false);
            }
        });

        // Each change of the agreement tick forwards the new checked state to the activity's
        // phone-state permission request.
        tickMark.setOnCheckedChangeListener((buttonView, isChecked) -> ((PersonalLoginActivity) getActivity()).requestPhoneStatePermission(isChecked));
    }


    /**
     * 加载本地保存的账号
     */
    public void loadAccounts() {
        // Public so the saved-account list can be reloaded from outside; the popup reads the field
        // as it stands.
        SharedPrefs prefs = SharedPrefs.getInstance();
        userInfoList = prefs.getList("account", UserInfoBean.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_register:
                // 点击注册
                startActivity(new Intent(getActivity(), RegisterActivity.class));
                break;
            case R.id.hide_or_show_psd:
                // 切换展示或者隐藏输入框的密码
                String password = passwordInput.getText().toString();
                // With an empty password field the toggle does nothing.
                if (TextUtils.isEmpty(password)) return;
                int inputType = passwordInput.getInputType();
                // Flips between the two input types. When the old type is 129 it becomes 144 and
                // the icon becomes show_psd. When it is 144 it becomes 129 with hide_psd. Any
                // other old value becomes 129 with show_psd.
                passwordInput.setInputType(inputType == 129 ? 144 : 129);
                hideOrShowPsd.setBackgroundResource(inputType == 144 ? R.drawable.hide_psd : R.drawable.show_psd);
                break;
            case R.id.header_left_btn:
                finishActivity();
                break;
            case R.id.select_account_lay:
                // 选择历史登录帐号
                showAccountPopup();
                break;
            case R.id.login_btn_id:
                // 点击登录按钮
                String phoneNumber = phoneNumberInput.getText().toString().trim();
                String psd = passwordInput.getText().toString().trim();
                PersonalLoginActivity activity = (PersonalLoginActivity) getActivity();
                // The checks run in this order: click throttle, agreement tick, empty account,
                // empty password. The first one that fails stops the login and shows its own
                // message.
                if (!activity.isClickAllowed()) {
                    return;
                }

                if (!tickMark.isChecked()) {
                    activity.showNormalDialog();
                    return;
                }

                if (TextUtils.isEmpty(phoneNumber)) {
                    ToastUtils.showWarning("请输入账号");
                    return;
                }

                if (TextUtils.isEmpty(psd)) {
                    ToastUtils.showWarning("密码不能为空");
                    return;
                }

                login(phoneNumber, psd);
                break;
            case R.id.forget_password:
                // 点击忘记密码
                startActivity(new Intent(getActivity(), ResetPasswordActivity.class));
                break;
        }
    }

    /**
     * 登录
     *
     * @param loginName 输入的登录账号
     * @param psd       输入的密码
     */
    private void login(String loginName, String psd) {
        // 请求登录
        deviceId = com.vondear.rxtool.g.c(getActivity());

        // Hides the keyboard before the request starts.
        clearInputs();
        // Presenter and callback are built on the first login and reused. The callback holds no
        // values from a given attempt; the setters below carry them.
        if (loginPresenter == null) {
            loginPresenter = new LoginPresenter2();
            loginPresenter.setCallback(new LoadCallback() {
                @Override
                public void onSuccess(Object data) {
                    handleLogin((UserLoginBean) data);
                }

                @Override
                public void onStartLoad() {
                    // While the request runs, the button reads "登录中...".
                    setTextAndState(loginButton, "登录中...", true);
                }

                public void handleLogin(UserLoginBean data) {
                    // Restores the button label before moving on to the verify step.
                    setTextAndState(loginButton, "登录", false);
                    onLoginSuccess(data);
                }

                @Override
                public void onFailed(boolean hasError, String msg) {
                    setTextAndState(loginButton, "登录", false);
                    // When hasError is false, no message is shown. A server message containing
                    // "当前用户不在业务系统中" is replaced by "账号未注册"; any other message is shown as is.
                    if (hasError) {
                        if (msg.contains("当前用户不在业务系统中")) {
                            ToastUtils.show("账号未注册");
                        } else {
                            ToastUtils.show(msg);
                        }
                    }
                }
            });
        }

        // All fields must be set before onStart2 sends the request. setPhoneId is skipped when
        // deviceId is empty.
        loginPresenter.setPassword(psd);
        loginPresenter.setUsername(loginName);
        if (!TextUtils.isEmpty(deviceId)) {
            loginPresenter.setPhoneId(deviceId);
        }
        loginPresenter.setDeviceCode(com.vondear.rxtool.g.a());

        loginPresenter.onStart2();
    }

    private void onLoginSuccess(UserLoginBean data) {
        // The local user and contact tables are dropped before anything from the new login is
        // stored.
        clearDatabase();
        SharedPrefs.getInstance().setLoginHead(false);

        UserLoginBean.UserResultBean result = data.result;
        // The session id is stored before the role check, so it is kept even when no role is
        // returned and the method stops.
        SharedPrefs.getInstance().setSessionId(result.sessionId);
        List<UserLoginBean.UserResultBean.UserTypeBean> userTypes = result.userType;

        if (userTypes == null || userTypes.isEmpty()) {
            return;
        }

        // 处理该账户角色
        UserLoginBean.UserResultBean.UserTypeBean userType = userTypes.get(0);
        // The password is read unchanged from the field here, not the trimmed value that was sent.
        String psd = passwordInput.getText().toString();
        if (userType == null) {
            return;
        }

        // Built once and reused; only its callback is replaced on each login.
        if (verifyPresenter == null) {
            verifyPresenter = new VerifyLoginPresenter();
        }
        // A new callback for each login: it holds this login's result, roles and password.
        verifyPresenter.setCallback(new LoadCallback() {
            @Override
            public void onStartLoad() {

            }

            @Override
            public void onSuccess(Object data) {
                handleVerify((VerifyLoginBean) data);
            }

            public void handleVerify(VerifyLoginBean data) {
                VerifyLoginBean.ResultBean verifyResult = data.getResult();
                // 处理结果
                MyApplication.getInstance().resetSession();
                // A device without login rights stops here with an error toast; no user data is
                // saved.
                if (!verifyResult.isIsLogin()) {
                    ToastUtils.showError("当前手机无登录权限");
                    return;
                }

                // 具有登录状态
                MyApplication.sessionActive = verifyResult.isIsWhite();
                MyApplication.sessionUserId = verifyResult.getUserId();
                MyApplication.sessionToken = verifyResult.getViewUrl();

                // With several roles, each role becomes a UserInfoBean carrying the password and
                // its md5, e.g. two roles give two beans. The list goes to SelectRoleActivity
                // under "arguments_one", with true under "arguments_two". This branch does not
                // save, log in to IM or open MainActivity.
                if (userTypes.size() > 1) {
                    List<UserInfoBean> userInfoBeans = new LinkedList<>();
                    for (UserLoginBean.UserResultBean.UserTypeBean userType : userTypes) {
                        UserInfoBean userInfo = UserInfoBean.covertToUserInfoBean(result, userType);
                        userInfo.uncryptedPsd = psd;
                        userInfo.setPassword(StringUtils.md5(psd));
                        userInfoBeans.add(userInfo);
                    }

                    Intent intent = new Intent(getActivity(), SelectRoleActivity.class);
                    intent.putExtra("arguments_one", (Serializable) userInfoBeans);
                    intent.putExtra("arguments_two", true);
                    startActivity(intent);
                } else {
                    // With exactly one role, it is converted and passed on; saveAndLogin sets the
                    // password.
                    UserInfoBean userInfo = UserInfoBean.covertToUserInfoBean(result, userType);
                    saveAndLogin(userInfo);
                }
            }

            @Override
            public void onFailed(boolean hasError, String msg) {
                ToastUtils.showError(msg);
            }
        });

        // The device id is fetched again for the verify request and always set.
        deviceId = com.vondear.rxtool.g.c(getActivity());
        verifyPresenter.setPhoneId(deviceId);
        verifyPresenter.onStart2();
    }

    private void saveUserInfo(UserInfoBean userInfo) {
        CommonUtils.saveUserInfo(userInfo);
    }

    private void saveAndLogin(UserInfoBean userInfo) {
        // 保存用户信息
        userInfo.uncryptedPsd = passwordInput.getText().toString();
        userInfo.setPassword(StringUtils.md5(userInfo.uncryptedPsd));

        // 保存用户登录数据信息
        SharedPrefs.getInstance().saveUser(userInfo);

        // IM登录
        String imUserId = userInfo.getImUserId();
        String identify = userInfo.getUserName();
        // Both callbacks are empty, so the IM result is ignored. The steps below run without
        // waiting for it.
        ChatLoginHelper.login(imUserId, identify, new ChatLoginHelper.ImLoginCallback() {
            @Override
            public void onLoginSuccess(UserInfo info) {
            }

            @Override
            public void onLoginFailed(int errorCode, String desc) {
            }
        });

        // 绑定推送
        PushBinder.bindPushDevice(getActivity(), userInfo.getImUserId(userInfo.getUserId()));

        // 处理登陆之后的逻辑
        afterLogin(userInfo);
    }

    private void afterLogin(UserInfoBean userInfo) {
        // Saves through CommonUtils as well, then posts a sticky refresh event, so subscribers
        // that register after this post still get it.
        saveUserInfo(userInfo);
        EventBus.getDefault().postSticky(new NotifyRefreshEevent(true));
        // Both branches end in gotoMainActivity. The extra host check for fromType 1 repeats the
        // one inside gotoMainActivity.
        if (fromType == 1) {
            if (getActivity() != null) {
                gotoMainActivity();
            }
        } else {
            // 直接进入Mainactivity
            gotoMainActivity();
        }
    }

    /**
     * Opens MainActivity and finishes the host activity, so the back key does not return to login.
     * Without a host, it does nothing.
     */
    private void gotoMainActivity() {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            getActivity().startActivity(intent);
            getActivity().finish();
        }
    }

    /**
     * 登录前清除数据库
     */
    private void clearDatabase() {
        Activity activity = getActivity();
        // Without an attached activity, no tables are dropped and login goes on.
        if (activity == null) {
            return;
        }

        DbUtils dbUtils = DbUtilsProvider.getDbUtils();
        // A drop failure is only printed; the login flow goes on.
        try {
            dbUtils.dropTable(UserInfoBean.class);
            dbUtils.dropTable(ContactOldBean.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录状态变化事件
     */
    public void onEventMainThread(LoginStateChangeEvent event) {
        event.getReason();
        UserInfo myInfo = event.getMyInfo();
        // When the event carries the user, it stores the name and an avatar path, then logs out of
        // JMessage. The path is the avatar file if it exists, else the ImageUtils path for that
        // user name.
        if (null != myInfo) {
            String path;
            File icon = myInfo.getAvatarFile();
            if (icon != null && icon.exists()) {
                path = icon.getAbsolutePath();
            } else {
                path = ImageUtils.getAvatarPath(myInfo.getUserName());
            }
            String name = myInfo.getUserName();
            DeviceUtils.saveUserName(name);
            DeviceUtils.saveAvatarPath(path);

            JMessageClient.logout();
        }
    }

    @Override
    public void onConfirm(String phoneNumber) {
        Intent intent = new Intent(getActivity(), LoginByMobileNumActivity.class);
        intent.putExtra("arguments_one", true);
        intent.putExtra("arguments_two", phoneNumber);
        getActivity().startActivity(intent);
    }
}
