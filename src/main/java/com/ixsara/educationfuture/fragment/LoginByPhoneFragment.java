/*
 * Runs a phone-number login screen that takes a verification code, then sets up the signed-in
 * session. Tapping the get-code button sends the phone number through SendCodePresenter. This
 * fragment is that presenter's callback, so a started request begins a 60-tick countdown whose
 * ticks relabel the button. Each edit of the code field is stored in `password`, and reaching
 * exactly six characters also fires a PhoneCodeVerifyPresenter check. The login button runs
 * PhoneLoginPresenter, then handleLoginResult stores the session and runs VerifyLoginPresenter,
 * which leads to role selection or straight into MainActivity. The host must be a
 * PersonalLoginActivity, because init and the login click cast getActivity() to it.
 */
package com.ixsara.educationfuture.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.im.android.api.model.UserInfo;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.common.CountdownHandler;
import com.ixsara.educationfuture.activity.MainActivity;
import com.ixsara.educationfuture.activity.PersonalLoginActivity;
import com.ixsara.educationfuture.activity.RegisterActivity;
import com.ixsara.educationfuture.activity.ResetPasswordActivity;
import com.ixsara.educationfuture.activity.SelectRoleActivity;
import com.ixsara.educationfuture.appconstant.MyApplication;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.location.LocationManager;
import com.ixsara.educationfuture.presenter.PhoneCodeVerifyPresenter;
import com.ixsara.educationfuture.presenter.PhoneLoginPresenter;
import com.ixsara.educationfuture.presenter.SendCodePresenter;
import com.ixsara.educationfuture.presenter.VerifyLoginPresenter;
import com.ixsara.educationfuture.push.PushBinder;
import com.ixsara.educationfuture.util.ChatLoginHelper;
import com.ixsara.educationfuture.util.CommonUtils;
import com.ixsara.educationfuture.util.PasswordValidator;
import com.ixsara.educationfuture.util.ScreenUtils;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.galtalin.baselib.views.ToastUtils;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import jiguang.chat.entity.CommonBooleanRespones;
import jiguang.chat.entity.NotifyRefreshEevent;
import jiguang.chat.entity.UserLoginBean;
import jiguang.chat.entity.VerifyLoginBean;
import jiguang.chat.listener.SimpleTextWatcher;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.utils.PermissionUtils;

/**
 * Implements TickListener and LoadCallback so the fragment itself receives countdown ticks and
 * send-code results; the other presenters get anonymous callbacks instead.
 */
public class LoginByPhoneFragment extends FragmentBase implements CountdownHandler.TickListener, LoadCallback {
    @BindView(R.id.login_phone_number)
    EditText loginPhoneNumber;
    @BindView(R.id.login_account_layout)
    LinearLayout loginAccountLayout;
    @BindView(R.id.login_password)
    EditText loginPassword;
    @BindView(R.id.tv_get_auth_code)
    TextView tvGetAuthCode;
    // 登录
    @BindView(R.id.login_btn_id)
    TextView login_btn;
    //注册
    @BindView(R.id.fl_register)
    FrameLayout flRegister;
    @BindView(R.id.agreement)
    TextView agreement;
    @BindView(R.id.tick_mark)
    CheckBox tickMark;
    /**
     * Created in init, started by onStartLoad, and stopped by resetAuthCodeButton when the count
     * runs out or by onDestroy.
     */
    private CountdownHandler countdown;
    private SendCodePresenter authCodePresenter;
    private PhoneLoginPresenter loginPresenter;
    private VerifyLoginPresenter verifyLoginPresenter;
    private PhoneCodeVerifyPresenter verifyCodePresenter;
    /**
     * `password` mirrors the code field on every edit and is what doLogin reads; `imei` is
     * overwritten before each login and verify request.
     */
    private String password, imei;
    private int fromType;
    private String tag7 = getClass().getSimpleName();
    private String phoneId = null;
    private String userId = null;
    private String imUserId = null;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login_by_phone;
    }

    /**
     * Builds every presenter except the lazily made login and verify ones, and wires all
     * listeners; it reads the bound views, so they must already be bound.
     */
    @Override
    protected void init() {
        super.init();
        setUserVisibleHint(true);
        countdown = new CountdownHandler();
        verifyCodePresenter = new PhoneCodeVerifyPresenter();
        // Only success reaches the user, as a toast; start and failure of the code check are
        // ignored.
        verifyCodePresenter.setCallback(new LoadCallback() {
            @Override
            public void onStartLoad() {

            }

            @Override
            public void onSuccess(Object object) {
                onAuthCodeSent((CommonBooleanRespones) object);
            }

            @Override
            public void onFailed(boolean isTokenError, String content) {

            }

            public void onAuthCodeSent(CommonBooleanRespones object) {
                ToastUtils.show("验证成功");
            }
        });

        authCodePresenter = new SendCodePresenter();
        // Routing send-code events to this fragment is what ties a started request to the
        // countdown in onStartLoad.
        authCodePresenter.setCallback(this);
        // The send type is passed to the code request on every onStart2 call from this screen.
        authCodePresenter.setSendType(3);

        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        PersonalLoginActivity act = (PersonalLoginActivity) getActivity();
        agreement.setText(act.createAgreementText());
        agreement.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight stops a tapped link in the agreement text from leaving a
        // coloured background.
        agreement.setHighlightColor(Color.TRANSPARENT);

        // 密码
        loginPassword.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The check fires only when the length becomes exactly 6, so "12345" sends nothing
                // and "123456" sends phone plus code; typing a seventh character does not re-send
                // until the length returns to 6.
                if (6 == s.toString().length()) {
                    String phone = loginPhoneNumber.getText().toString();
                    if (!PasswordValidator.isMobileNumber(phone)) {
                        ToastUtils.createToast(act, "请输入正确的手机号码").show();
                        // This early return skips the verification request while the phone
                        // number is invalid; `password` is still updated first.
                        password = s.toString();
                        return;
                    }
                    // Code and phone must both be set before onStart2, since the request is
                    // started from the presenter's stored values.
                    verifyCodePresenter.setCode(s.toString());
                    verifyCodePresenter.setPhone(phone);
                    verifyCodePresenter.onStart2();
                }
                // Runs for every length, not just 6, so `password` always equals the field text
                // when doLogin reads it.
                password = s.toString();
            }
        });
        // Both buttons start with the same flag the phone watcher passes for an empty phone field.
        setupTextViewWithColor(tvGetAuthCode, getString(R.string.get_auth_code), true, true);
        setupTextView(login_btn, "登录", true);
        loginPhoneNumber.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // True only while the phone field is empty; every phone edit refreshes the
                // get-code and login buttons with it.
                boolean isClear = loginPhoneNumber.getText().length() == 0;
                setupTextViewWithColor(tvGetAuthCode, getString(R.string.get_auth_code), isClear, true);
                setupTextView(login_btn, "登录", isClear);
            }
        });

        // Each change of the agreement checkbox is forwarded to the activity's phone-state
        // permission request along with the new checked state.
        tickMark.setOnCheckedChangeListener((v, isChecked) -> act.requestPhoneStatePermission(isChecked));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    protected void onVisible() {

    }

    /**
     * Three gates in order: the activity's click throttle, then the agreement checkbox (a dialog
     * appears if unchecked), then doLogin.
     */
    @OnClick(R.id.login_btn_id)
    public void onLoginBtnIdClicked() {
        PersonalLoginActivity act = (PersonalLoginActivity) getActivity();
        if (!act.isClickAllowed()) return;
        if (!tickMark.isChecked()) {
            act.showNormalDialog();
            return;
        }
        doLogin();
    }

    @OnClick(R.id.login_register)
    public void onLoginRegisterClicked() {
        startActivity(new Intent(getActivity(), RegisterActivity.class));
    }

    @OnClick(R.id.forget_password)
    public void onForgetPasswordClicked() {
        startActivity(new Intent(getActivity(), ResetPasswordActivity.class));
    }

    /**
     * An invalid number only shows a toast; otherwise the keyboard is hidden and the phone is set
     * on the presenter before onStart2 sends it.
     */
    @OnClick(R.id.tv_get_auth_code)
    public void onViewClicked() {
        String phone = loginPhoneNumber.getText().toString();
        if (!PasswordValidator.isMobileNumber(phone)) {
            ToastUtils.createToast(getActivity(), "请输入正确的手机号码").show();
            return;
        }
        CommonUtils.hideKeyboard(getActivity(), loginPassword);
        authCodePresenter.setPhone(phone);
        authCodePresenter.onStart2();
    }

    /**
     * Starts the countdown at 60 and registers this fragment so the following ticks arrive in
     * onTick.
     */
    @Override
    public void onStartLoad() {
        countdown.obtainMessage(0, 60L).sendToTarget();
        countdown.setTickListener(this);
    }

    @Override
    public void onSuccess(Object object) {
        onAuthCodeSent((CommonBooleanRespones) object);
    }

    /**
     * At zero or below the button is reset; otherwise the remaining seconds are shown, e.g. tick
     * 42 gives "获取验证码（42s)".
     */
    @Override
    public void onTick(long tick) {
        if (tick <= 0) {
            resetAuthCodeButton();
        } else {
            tvGetAuthCode.setText("获取验证码（" + tick + "s)");
            setupTextViewWithColor(tvGetAuthCode, "获取验证码（" + tick + "s)", true, true);
        }
    }

    /**
     * Reached from onSuccess after a code is sent; the response object itself is not read.
     */
    public void onAuthCodeSent(CommonBooleanRespones response) {
        com.vondear.rxtool.a.a_2.a("验证码发送成功");
    }

    /**
     * Only token errors show their message; any other send failure is silent.
     */
    @Override
    public void onFailed(boolean isTokenError, String content) {
        if (isTokenError) {
            ToastUtils.show(content);
        }
    }

    /**
     * Cancels any remaining ticks, restores padding (dp8 horizontal, dp5 vertical) and the default
     * label, using the same empty-phone flag as the phone watcher.
     */
    private void resetAuthCodeButton() {
        if (countdown != null) {
            countdown.cancelTicks();
        }
        int pixel = getResources().getDimensionPixelSize(R.dimen.dp5);
        int pixelPadding = getResources().getDimensionPixelSize(R.dimen.dp8);
        tvGetAuthCode.setPadding(pixelPadding, pixel, pixelPadding, pixel);
        setupTextViewWithColor(tvGetAuthCode, getString(R.string.get_auth_code), loginPhoneNumber.getText().length() == 0, true);
    }

    /**
     * Cancelling here keeps ticks from reaching the fragment's views after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countdown != null) {
            countdown.cancelTicks();
        }
    }

    /**
     * 点击登录
     */
    private void doLogin() {
        // Hides the keyboard, rejects an invalid phone, then requires a non-empty code of at least
        // six characters; "12345" only shows the "enter complete code" toast.
        hideKeyboard();
        String phone = loginPhoneNumber.getText().toString();
        if (!PasswordValidator.isMobileNumber(phone)) {
            ToastUtils.showInfo("请输入正确的手机号码");
            return;
        }
        if (!TextUtils.isEmpty(password) && password.length() >= 6) {
            // Created once and reused, so its callback is attached only on the first login
            // attempt.
            if (loginPresenter == null) {
                loginPresenter = new PhoneLoginPresenter();
                loginPresenter.setCallback(new LoadCallback() {
                    @Override
                    public void onStartLoad() {
                        // The label reads "登录中..." while loading and is reset to "登录" on failure
                        // or when a result arrives.
                        setupTextView(login_btn, "登录中...", true);
                    }

                    @Override
                    public void onSuccess(Object object) {
                        onLoginResult((UserLoginBean) object);
                    }

                    @Override
                    public void onFailed(boolean isTokenError, String content) {
                        setupTextView(login_btn, "登录", false);
                        ToastUtils.showToast(content);
                    }

                    public void onLoginResult(UserLoginBean loginResult) {
                        setupTextView(login_btn, "登录", false);
                        handleLoginResult(loginResult);
                    }

                });
            }
            loginPresenter.setPhone(phone);
            loginPresenter.setCode(password);
            // The value returned by g.c is kept in `imei`; if it is empty a toast is shown and no
            // login request starts.
            imei = com.vondear.rxtool.g.c(getActivity());
            if (!TextUtils.isEmpty(imei)) {
                loginPresenter.setPhoneId(imei);
                loginPresenter.setPassword(com.vondear.rxtool.g.a());
                loginPresenter.onStart2();
            } else {
                ToastUtils.showToast("当前手机IMEI为空");
            }
        } else {
            ToastUtils.showInfo("请输入完整的验证码");
        }
    }

    /**
     * Only request code 10 is handled, and location starts only when every requested permission
     * was granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 10) {
            boolean granted = PermissionUtils.isAllGranted(grantResults);
            if (granted) {
                LocationManager.getInstance().startLocation();
            }
        }
    }

    @OnClick(R.id.select_account_lay)
    public void onSelectAccountClicked() {
        showAccountPopup();
    }

    /**
     * 显示下拉列表，选择已经登录用户帐号
     */
    private void showAccountPopup() {
        if (getActivity() == null) return;
        final List<UserInfoBean> accounts = SharedPrefs.getInstance().getList("account", UserInfoBean.class);
        if (accounts == null || accounts.size() == 0) {
            ToastUtils.createToast(getActivity(), "请输入账号").show();
            loginPhoneNumber.requestFocus();
            return;
        }
        hideKeyboard();
        final int popupWidth = loginAccountLayout.getWidth();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View popupView = inflater.inflate(R.layout.userinfo_pop_layout, null);
        ListView listView = (ListView) popupView.findViewById(R.id.userinfo_pop_list);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return accounts == null ? 0 : accounts.size();
            }

            @Override
            public Object getItem(int position) {
                return accounts == null ? null : accounts.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled rows are reused as they are; new rows are styled once, with a 30dp left
                // padding and raw pixel values for the other sides.
                TextView view = null;
                if (convertView == null) {
                    view = new TextView(getActivity());
                    view.setTextColor(getResources().getColor(R.color.text_black));
                    view.setTextSize(16);
                    view.setGravity(Gravity.LEFT);
                    view.setPadding(ScreenUtils.dp2px(30.0F), 15, 15, 10);
                    view.setSingleLine(true);
                } else {
                    view = (TextView) convertView;
                }
                if (accounts != null && accounts.size() > 0 && position < accounts.size()) {
                    UserInfoBean b = accounts.get(position);
                    if (b != null) {
                        view.setText(b.getLoginName());
                    }
                }
                return view;
            }
        });
        ScreenUtils.init(getActivity());
        int y = ScreenUtils.dp2px(3.0F);
        // The last argument makes the popup focusable, so it takes touches; together with
        // outside-touchable and the transparent background, a tap outside closes it.
        final PopupWindow popupWindow = new PopupWindow(popupView, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAsDropDown(loginAccountLayout, 0, y);
        // Picking a row closes the popup and copies its login name into the phone field, which
        // triggers the phone watcher; the cursor goes to the end only for a non-empty name.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            popupWindow.dismiss();
            if (accounts != null && accounts.size() > 0 && position < accounts.size()) {
                UserInfoBean b = accounts.get(position);
                if (b != null) {
                    String loginName = b.getLoginName();
                    loginPhoneNumber.setText(loginName);
                    if (!TextUtils.isEmpty(loginName)) {
                        loginPhoneNumber.setSelection(loginPhoneNumber.length());
                        loginPhoneNumber.requestFocus();
                    }
                }
            }
        });
    }

    /**
     * Both fields are passed because the keyboard may belong to either one.
     */
    private void hideKeyboard() {
        CommonUtils.hideKeyboard(getActivity(), loginPhoneNumber);
        CommonUtils.hideKeyboard(getActivity(), loginPassword);
    }

    /**
     * The session id is saved before the user types are checked, so an empty type list ends the
     * flow silently with the session already stored.
     */
    private void handleLoginResult(UserLoginBean loginBean) {
        SharedPrefs.getInstance().setLoginHead(false);
        final UserLoginBean.UserResultBean userResult = loginBean.result;
        final String sessionId = userResult.sessionId;
        SharedPrefs.getInstance().setSessionId(sessionId);
        final List<UserLoginBean.UserResultBean.UserTypeBean> userTypes = userResult.userType;
        if (userTypes == null || userTypes.isEmpty()) return;
        final UserLoginBean.UserResultBean.UserTypeBean userType = userTypes.get(0);
        if (userType != null) {
            // The presenter is reused, but its callback is replaced on every call so it captures
            // this result's user and type list.
            if (verifyLoginPresenter == null) {
                verifyLoginPresenter = new VerifyLoginPresenter();
            }
                verifyLoginPresenter.setCallback(new LoadCallback() {
                    @Override
                    public void onStartLoad() {
                    }

                    @Override
                    public void onSuccess(Object object) {
                        onVerifySuccess((VerifyLoginBean) object);
                    }

                    @Override
                    public void onFailed(boolean isTokenError, String content) {
                        ToastUtils.showToast(content);
                    }

                    // Clears the app session, then copies isWhite, userId and viewUrl into the
                    // static session fields only when isLogin is true; several user types open
                    // role selection, a single one goes straight to saveUserAndEnter.
                    public void onVerifySuccess(VerifyLoginBean verifyBean) {
                        final VerifyLoginBean.ResultBean result = verifyBean.getResult();
                        MyApplication.getInstance().resetSession();
                        if (result.isIsLogin()) {
                            MyApplication.sessionActive = result.isIsWhite();
                            MyApplication.sessionUserId = result.getUserId();
                            MyApplication.sessionToken = result.getViewUrl();
                            if (userTypes.size() > 1) {
                                List<UserInfoBean> userInfoBeans = new LinkedList<UserInfoBean>();
                                for (UserLoginBean.UserResultBean.UserTypeBean u : userTypes) {
                                    UserInfoBean b = UserInfoBean.covertToUserInfoBean(userResult, u);
                                    userInfoBeans.add(b);
                                }
                                Intent intent = new Intent(getActivity(), SelectRoleActivity.class);
                                // The list is passed as Serializable, so each UserInfoBean in it
                                // must also be serializable for the extra to be written.
                                intent.putExtra("arguments_one", (Serializable) userInfoBeans);
                                intent.putExtra("arguments_two", false);
                                startActivity(intent);
                            } else {
                                UserInfoBean b = UserInfoBean.covertToUserInfoBean(userResult, userType);
                                saveUserAndEnter(b);
                            }
                        } else {
                            ToastUtils.showToast("当前手机无登录权限");
                        }
                    }
                });
            // The identifier is read again here rather than reusing the value from doLogin.
            imei = com.vondear.rxtool.g.c(getActivity());
            verifyLoginPresenter.setPhoneId(imei);
            verifyLoginPresenter.onStart2();
        }
    }

    /**
     * Saves the user first, then starts the chat login without waiting for it (both callbacks are
     * empty), binds push with the IM user id, and navigates.
     */
    private void saveUserAndEnter(UserInfoBean user) {
        SharedPrefs.getInstance().setUserInfo(user);
        ChatLoginHelper.login(user.getImUserId(), user.getUserName(), new ChatLoginHelper.ImLoginCallback() {
            @Override
            public void onLoginSuccess(UserInfo userInfo) {

            }

            @Override
            public void onLoginFailed(int result, String msg) {

            }
        });
        PushBinder.bindPushDevice(getActivity(), user.getImUserId(user.getUserId()));
        navigateAfterLogin(user);
    }

    private void navigateAfterLogin(UserInfoBean user) {
        // A sticky post keeps the refresh event for subscribers that register after this point.
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new NotifyRefreshEevent(true));
        // With fromType at its default of 0 the else branch runs; both branches end in
        // gotoMainActivity, which checks the activity itself.
        if (fromType == 1) {
            if (getActivity() != null) {
                gotoMainActivity();
            }
        } else {
            gotoMainActivity();
        }
    }

    /**
     * Finishing the host after starting MainActivity removes the login screen from the back stack.
     */
    private void gotoMainActivity() {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            getActivity().startActivity(intent);
            getActivity().finish();
        }
    }
}
