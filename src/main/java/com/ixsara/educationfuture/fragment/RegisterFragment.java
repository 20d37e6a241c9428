/*
 * Registration screen where the user picks a teacher or student role, asks for an SMS code for a
 * phone number, and submits the phone, code, password and, for students, a real name. Every click
 * goes to onClick, which checks the input and then either sends the code request or calls
 * doRegister. The code request starts a 120-second countdown on the button: a Timer posts the
 * remaining seconds to the Handler, which updates the label. doRegister picks the endpoint by
 * role. When the server returns result code 0, it saves the returned user in the local database,
 * opens the personal details screen and leaves this form.
 */
package com.ixsara.educationfuture.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.appconstant.ApiUrls;
import com.ixsara.educationfuture.bean.RegisterBean;
import com.ixsara.educationfuture.bean.RegisterInfoBean;
import com.ixsara.educationfuture.bean.TokenInfoBean;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.activity.PersonalDetailssActivity;
import com.ixsara.educationfuture.activity.WebViewActivity;
import com.ixsara.educationfuture.common.AppVersionUtils;
import com.ixsara.educationfuture.common.ToastUtil;
import com.ixsara.educationfuture.util.DbUtilsProvider;
import com.ixsara.educationfuture.util.LogUtils;
import com.ixsara.educationfuture.util.StringUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galtalin.baselib.views.LoadingDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册界面
 */
public class RegisterFragment extends Fragment implements View.OnClickListener {

    // 返回按钮
    @ViewInject(R.id.register_back)
    private ImageView backImage;

    // 下一步按钮
    @ViewInject(R.id.register_next)
    private Button nextButton;

    // 老师布局，根据老师布局上Icon改变选中或不选中
    @ViewInject(R.id.teacher_role_lay)
    private View teacherRoleLayout;

    // 学生布局，根据学生布局上Icon改变选中或不选中
    @ViewInject(R.id.student_role_lay)
    private View studentRoleLayout;

    // 老师身份字体
    @ViewInject(R.id.teacher_role_icon_textview)
    private TextView teacherRoleIconText;

    // 学生身份字体
    @ViewInject(R.id.student_role_icon_textview)
    private TextView studentRoleIconText;

    // 老师被选中后显示的Icon
    @ViewInject(R.id.teacher_role_icon)
    private ImageView teacherRoleIcon;

    // 学生被选中后显示的Icon
    @ViewInject(R.id.student_role_icon)
    private ImageView studentRoleIcon;

    // 获取验证码按钮
    @ViewInject(R.id.register_get_code)
    private Button getCodeButton;

    // 手机号码输入框
    @ViewInject(R.id.register_phone_edit)
    private EditText phoneEdit;

    // 手机验证码
    @ViewInject(R.id.register_authcode)
    private EditText authCodeEdit;

    // 当选择学生时显示真实名字布局
    @ViewInject(R.id.true_name_id)
    private View trueNameLayout;

    // 真实名字输入框
    @ViewInject(R.id.register_name)
    private EditText nameEdit;

    // 密码输入框
    @ViewInject(R.id.register_password)
    private EditText passwordEdit;

    // 协议提示
    @ViewInject(R.id.login_protocol_textview)
    private TextView protocolTextView;

    // 0: 老师， 1： 学生
    private int role;

    /**
     * Captured from the phone field on each code request and each submit; doRegister sends this
     * stored copy rather than rereading the field.
     */
    private String phone;

    /**
     * Filled on submit; doRegister sends it unchanged, after onClick has required exactly six
     * characters.
     */
    private String authCode;

    /**
     * Trimmed on read, so leading or trailing spaces never become part of the password that is
     * hashed.
     */
    private String password;

    /**
     * Read on every submit, but only required and sent when role is 1.
     */
    private String trueName;

    // 获取验证码计时器
    private Timer timer;

    // 注册时加载框
    private LoadingDialog loadingDialog;

    // 发送验证码时加载框
    private LoadingDialog sendCodeLoadingDialog;

    // 验证码发送后的计时器时间
    private int second = 120;

    /**
     * Database helper that doRegister uses to save or update the registered user's UserInfoBean.
     */
    private DbUtils db;

    /**
     * Shared HTTP client used for both the code request and the registration request.
     */
    private HttpUtils httpUtils;

    /**
     * Created on the fragment's thread, so the Timer's background task can post here to change the
     * button safely; msg.what carries the remaining seconds, not a message type.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Zero means the countdown has ended or the code request failed, so the button is
            // restored and the timer stopped.
            if (msg.what == 0) {
                setCountdown(false);
            } else {
                // Any other value is the seconds left; for example, 87 becomes the label 87秒.
                getCodeButton.setText(msg.what + "秒");
            }
        }

        ;
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        // Injection must run before anything touches the view fields, because the selection update
        // and the listener setup below use them.
        ViewUtils.inject(this, view);
        // Teacher is the default each time the view is created, so a recreated view starts with
        // the teacher selected.
        role = 0;
        httpUtils = AppVersionUtils.getHttpUtils();
        db = DbUtilsProvider.getDbUtils();
        // Both dialogs are built once per view and reused for every request.
        loadingDialog = new LoadingDialog(getActivity(), "正在验证...", false);
        sendCodeLoadingDialog = new LoadingDialog(getActivity(), "获取验证码", false);
        initView();
        setListeners();
        return view;
    }

    /**
     * 根据角色选中老师或学生
     */
    private void updateRoleSelection() {
        // Only 0 and 1 are handled; the student branch also shows the real-name row, because only
        // that role must supply a name.
        if (role == 0) {
            teacherRoleIcon.setVisibility(View.VISIBLE);
            studentRoleIcon.setVisibility(View.GONE);
            trueNameLayout.setVisibility(View.GONE);
            teacherRoleIconText.setTextColor(getResources().getColor(R.color.white));
            studentRoleIconText.setTextColor(getResources().getColor(R.color.white_light));
        } else if (role == 1) {
            teacherRoleIcon.setVisibility(View.GONE);
            studentRoleIcon.setVisibility(View.VISIBLE);
            trueNameLayout.setVisibility(View.VISIBLE);
            teacherRoleIconText.setTextColor(getResources().getColor(R.color.white_light));
            studentRoleIconText.setTextColor(getResources().getColor(R.color.white));
        }
    }

    private void initView() {
        // Applies the default role's highlight so the screen matches role before the first click.
        updateRoleSelection();
    }

    private void setListeners() {
        // All clickable views share this fragment's onClick, which tells them apart by view id.
        nextButton.setOnClickListener(this);
        backImage.setOnClickListener(this);
        teacherRoleLayout.setOnClickListener(this);
        studentRoleLayout.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        protocolTextView.setOnClickListener(this);
        authCodeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!passwordEdit.hasFocus() && passwordEdit.hasFocus()) {
                    checkAuthCode();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here fall to default and do nothing.
        switch (v.getId()) {
            // 注册页面返回按钮
            case R.id.register_back:
                getActivity().onBackPressed();
                break;

            //老师身份选择
            case R.id.teacher_role_lay:
                // Tapping the role that is already selected does nothing, so the view is only
                // redrawn on a real change.
                if (role != 0) {
                    role = 0;
                    updateRoleSelection();
                }
                break;

            //学生身份选择
            case R.id.student_role_lay:
                if (role != 1) {
                    role = 1;
                    updateRoleSelection();
                }
                break;

            // 点击获取验证码按钮
            case R.id.register_get_code:
                // The phone is stored here so the request sends exactly the value that passed both
                // checks.
                phone = phoneEdit.getText().toString().trim();
                if (StringUtils.isEmpty(phone)) {
                    showToast("请填写手机号");
                    return;
                }
                if (!StringUtils.isPhone(phone)) {
                    showToast("手机号不合法，请重新输入");
                    return;
                }

                sendCodeLoadingDialog.show();
                // The countdown starts before the request is sent, disabling the button until 120
                // seconds pass or the request fails.
                setCountdown(true);
                RequestParams params = new RequestParams();
                // The access token from TokenInfoBean goes in as a bearer header, while the phone
                // and send type are passed to ApiUrls.buildUrl.
                params.addHeader("Authorization",
                        "Bearer " + TokenInfoBean.getInstance(this.getActivity())
                                .getAccess_token());
                Map ma = new HashMap();
                ma.put("mobilenum", phone);
                // This send type marks a registration code; the password recovery screen sends ret
                // instead.
                ma.put("sendtype", "res");
                String url = ApiUrls.buildUrl("api/Common/SendVcode", ma);
                httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        showToast("网络连接失败...");
                        sendCodeLoadingDialog.dismiss();
                        // Posting 0 ends the countdown at once, so the user can ask for a new code
                        // after a network failure.
                        handler.sendEmptyMessage(0);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        // The response body is only logged; the countdown keeps running whatever
                        // it contains.
                        LogUtils.log("", "result:" + arg0.result);
                        sendCodeLoadingDialog.dismiss();
                    }
                });
                break;


            // 协议点击事件
            case R.id.login_protocol_textview:
                // Opens the user agreement in WebViewActivity, passing its title and page address
                // as extras.
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("web_title", "用户协议");
                intent.putExtra("web_url", "http://admin.eduapp.example/portal-admin/wappages/base/doc?docKey=registrationAgreement");
                startActivity(intent);
            break;

            // 完成注册
            case R.id.register_next:
                // All four fields are read again on submit, so values stored by an earlier code
                // request are replaced.
                phone = phoneEdit.getText().toString().trim();
                authCode = authCodeEdit.getText().toString().trim();
                password = passwordEdit.getText().toString().trim();
                trueName = nameEdit.getText().toString().trim();
                if (role == 0 || role == 1) {
                    if (StringUtils.isEmpty(phone)) {
                        showToast("请输入手机号");
                    } else if (!StringUtils.isPhone(phone)) {
                        showToast("请输入正确的手机号");
                    } else if (StringUtils.isEmpty(authCode)) {
                        showToast("请输入验证码");
                    } else if(StringUtils.isEmpty(trueName)&& role == 1){
                        showToast("请输入姓名");
                    }
                    else {
                        // The code must be exactly six characters; a five- or seven-character
                        // entry is rejected here, and its characters are not checked to be digits.
                        if (authCode.length() > 6 || authCode.length() < 6) {
                            showToast("请输入6位数验证码");
                        } else if (StringUtils.isEmpty(password)) {
                            showToast("请输入密码");
                        } else {
                            // The password needs at least six characters after trimming; no upper
                            // limit is checked.
                            if (password.length() < 6) {
                                showToast("你输入的密码长度小于六位，请重新设定");
                            } else {
                                doRegister();
                            }
                        }
                    }
                } else {
                    showToast("请选择老师或学生");
                }
                break;

            default:
                break;
        }
    }

    /**
     * 设置验证码倒计时
     *
     * @param isStartTimer 是否启动定时器
     */
    private void setCountdown(boolean isStartTimer) {
        // Starting resets second to 120 and runs the task every 1000 ms with no first delay. The
        // messages 120, 119, … 1, 0 therefore arrive over about 120 seconds, and the 0 message
        // calls back here with false.
        if (isStartTimer) {
            second = 120;
            getCodeButton.setEnabled(false);
            timer = new Timer();
            timer.schedule(new TimerTask() {
                public void run() {
                    // Post-decrement sends the current value before lowering it, so the first
                    // label is 120秒.
                    handler.sendEmptyMessage(second--);
                }
            }, 0, 1000);
        } else {
            getCodeButton.setEnabled(true);
            getCodeButton.setText("发送验证码");
            // This needs an earlier start call to have created timer, because it is used here
            // without a null check.
            timer.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer is null if no code was ever requested. Cancelling it and clearing queued
        // messages keeps the handler from touching the button after the view is gone.
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
    }

    private void checkAuthCode() {
        authCode = authCodeEdit.getText().toString().trim();
        if (authCode.length() != 4) {
            showToast("请输入4位验证码");
        } else {
            RequestParams params = new RequestParams();
            params.addBodyParameter("phoneNumber", phone);
            params.addBodyParameter("authCode", authCode);
        }
    }

    private void doRegister() {
        // The dialog is shown before the request and dismissed in both callbacks.
        loadingDialog.show();
        password = passwordEdit.getText().toString().trim();
        RequestParams params = new RequestParams();
        params.addHeader("Authorization", "Bearer " + TokenInfoBean.getInstance(RegisterFragment.this.getActivity())
                .getAccess_token());
        Map ma = new HashMap();
        String url = null;
        ma.put("phone", phone);
        // The password is hashed with StringUtils.md5 and only the hash is sent, together with the
        // phone and code.
        ma.put("pwd", StringUtils.md5(password));
        ma.put("authCode", authCode);
        // Role 0 uses the phone registration endpoint; any other role also adds trueName and uses
        // the student endpoint.
        if (role == 0) {
            url = ApiUrls.buildUrl("api/User/RegisterPhone", ma);
        } else {
            ma.put("trueName", trueName);
            url = ApiUrls.buildUrl("api/User/StudentRegister", ma);
        }
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                loadingDialog.dismiss();
                showToast(getString(R.string.network_error));
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                loadingDialog.dismiss();
                String json = arg0.result;
                try {
                    // Parsing, the code conversion and the reads below all sit in one try, so
                    // malformed JSON, a non-numeric code or missing datas each end in the generic
                    // failure toast.
                    RegisterBean bean = JSON.parseObject(json, RegisterBean.class);
                    // A result code of 0 means success; any other code shows the server's message
                    // from getCodeMsg.
                    if (Integer.parseInt(bean.getCode()) == 0) {
                        RegisterInfoBean register = bean.getDatas();
                        UserInfoBean info = UserInfoBean.getInstance(RegisterFragment.this.getActivity());
                        try {
                            info.setUserId(register.getUserId());
                            info.setMobile(register.getMobile());
                            info.setUserName(register.getTrueName());
                            info.setTouxiang(register.getImagePath());
                            // The numeric user type is stored as text; for example, 2 becomes "2".
                            info.setLoginUserType(register.getUserType() + "");
                            db.saveOrUpdate(info);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                            // Opens the details screen with type 3, fromType 5 and the new user's
                            // id read back from UserInfoBean, then presses back on the host
                            // activity to leave this form.
                            Intent intent = new Intent(RegisterFragment.this.getActivity(), PersonalDetailssActivity.class);
                            intent.putExtra("type", 3);
                            intent.putExtra("fromType", 5);
                            intent.putExtra("other_user_id", UserInfoBean.getInstance(getActivity()).getUserId());
                            startActivity(intent);
                            RegisterFragment.this.getActivity().onBackPressed();
                    } else {
                        showToast(bean.getCodeMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("注册失败，请稍后重试");
                }
            }
        });
    }

    private void showToast(String msg) {
        // Every message goes through ToastUtil, with the host activity as context.
        ToastUtil.showToast(getActivity(), msg);
    }
}
