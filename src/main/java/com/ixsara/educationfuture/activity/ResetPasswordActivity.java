/*
 * Resets a forgotten password by phone: the user requests a verification code, types it with a new
 * password twice and submits to PasswordResetPresenter. SendCodePresenter reports to this
 * activity's LoadCallback methods, while the reset presenter uses its own anonymous callback. A
 * CountdownHandler drives the resend countdown through onTick. A main Handler shows and hides the
 * tip text and opens the login screen after a reset succeeds. onDestroy stops both, so their
 * pending work is dropped.
 */
package com.ixsara.educationfuture.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.common.CountdownHandler;
import com.ixsara.educationfuture.presenter.PasswordResetPresenter;
import com.ixsara.educationfuture.presenter.SendCodePresenter;
import com.ixsara.educationfuture.util.PasswordValidator;
import com.galtalin.baselib.views.ToastUtils;
import com.galtalin.baselib.views.WhiteHeaderView;

import jiguang.chat.entity.CommonBooleanRespones;
import jiguang.chat.listener.SimpleTextWatcher;
import jiguang.chat.presenter.LoadCallback;
import jiguang.chat.utils.PhoneUtils;

public class ResetPasswordActivity extends jiguang.chat.activity.BaseActivity
        implements CountdownHandler.TickListener, LoadCallback {
    @BindView(R.id.activity_reset_password)
    LinearLayout activityResetPassword;
    @BindView(R.id.header_view)
    WhiteHeaderView headerView;
    @BindView(R.id.login_phone_number)
    EditText loginPhoneNumber;
    @BindView(R.id.login_password)
    EditText loginPassword;
    @BindView(R.id.tv_get_auth_code)
    TextView tvGetAuthCode;
    @BindView(R.id.et_input_psd)
    EditText etInputPsd;
    @BindView(R.id.hide_or_show_psd)
    ImageView hideOrShowPsd;
    @BindView(R.id.et_comfirm_psd)
    EditText etComfirmPsd;
    @BindView(R.id.hide_or_show_psd_again)
    ImageView hideOrShowPsdAgain;
    @BindView(R.id.commit_btn)
    TextView commitBtn;
    @BindView(R.id.tips)
    TextView tips;
    @BindView(R.id.ll_input)
    LinearLayout llInput;
    @BindView(R.id.login_account_layout)
    LinearLayout loginAccountLayout;

    private CountdownHandler codeTimer;
    private PasswordResetPresenter resetPresenter;
    private SendCodePresenter sendCodePresenter;
    /**
     * Message codes: 0 opens PersonalLoginActivity, 1 shows msg.obj as a tip, and 2 hides and
     * clears the tip. onDestroy sets this field to null, so callers that post later check it
     * first.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //修改密码成功后登录
                case 0:
                    startActivity(new Intent(ResetPasswordActivity.this, PersonalLoginActivity.class));
                    break;
                case 1:
                    showTip((String) msg.obj);
                    break;
                case 2:
                    tips.setVisibility(View.GONE);
                    tips.setText("");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Called by the send-code presenter, the only one with this activity as its callback; it
     * forwards to onResetSuccess, which does nothing here.
     */
    @Override
    public void onSuccess(Object data) {
        onResetSuccess((CommonBooleanRespones) data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_password;
    }

    @Override
    protected void initView() {
        initHeaderAndListeners();
        initPresenters();
    }

    private void initHeaderAndListeners() {
        headerView.setText(R.id.header_title, R.string.str_forget_password)
                .setOnClickListener(R.id.header_left_btn, v -> finish());
        // Both buttons start with the state flag true, and the watcher below keeps the flag equal
        // to whether the phone field is empty.
        setTextAndState(commitBtn, "提交", true);
        setTextAndState(tvGetAuthCode, getString(R.string.get_auth_code), true);
        loginPhoneNumber.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                setTextAndState(commitBtn, "提交", s.length() == 0);
                setTextAndState(tvGetAuthCode, getString(R.string.get_auth_code), s.length() == 0);
            }
        });
    }

    private void initPresenters() {
        codeTimer = new CountdownHandler();

        sendCodePresenter = new SendCodePresenter();
        sendCodePresenter.setCallback(this);
        sendCodePresenter.setSendType(2);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen is paused.
        PhoneUtils.hideSoftInput(this);
    }

    @OnClick(R.id.tv_get_auth_code)
    public void onTvGetAuthCodeClicked() {
        String phone = loginPhoneNumber.getText().toString();
        // A non-empty, valid mobile number posts message 0 carrying 60 to the countdown handler,
        // whose ticks reach onTick, and then requests a code; an invalid number only shows a
        // toast.
        if (!TextUtils.isEmpty(phone) && PasswordValidator.isMobileNumber(phone)) {
            Message message = codeTimer.obtainMessage(0, 60L);
            message.sendToTarget();
            codeTimer.setTickListener(this);
            sendCodePresenter.setPhone(phone);
            sendCodePresenter.onStart2();
        } else {
            ToastUtils.createToast(this, "请输入正确的手机号码").show();
        }
    }

    @OnClick(R.id.hide_or_show_psd)
    public void onHideOrShowPsdClicked() {
        togglePasswordVisibility(etInputPsd, hideOrShowPsd);
    }

    @OnClick(R.id.hide_or_show_psd_again)
    public void onHideOrShowPsdAgainClicked() {
        togglePasswordVisibility(etComfirmPsd, hideOrShowPsdAgain);
    }

    /**
     * Does nothing on an empty field. Otherwise it flips the input type and picks the icon from
     * the type before the flip: 0x81 becomes 0x90 with show_psd, 0x90 becomes 0x81 with hide_psd,
     * and any other type becomes 0x81 with show_psd.
     */
    private void togglePasswordVisibility(EditText editText, ImageView imageView) {
        if (TextUtils.isEmpty(editText.getText().toString())) {
            return;
        }
        int inputType = editText.getInputType();
        editText.setInputType(inputType == 0x81 ? 0x90 : 0x81);
        imageView.setBackgroundResource(inputType == 0x90 ? R.drawable.hide_psd : R.drawable.show_psd);
    }

    @OnClick(R.id.commit_btn)
    public void onCommitBtnClicked() {
        // Checks the phone format, code, new password and confirmation in that order and shows the
        // first failure as a tip; the code is read from the loginPassword field.
        String phone = loginPhoneNumber.getText().toString();
        if (!PasswordValidator.isMobileNumber(phone)) {
            handler.obtainMessage(1, "请输入正确的手机号码").sendToTarget();
            return;
        }
        String code = loginPassword.getText().toString();
        if (TextUtils.isEmpty(code)) {
            handler.obtainMessage(1, "请输入验证码").sendToTarget();
            return;
        }
        String password = etInputPsd.getText().toString();
        if (TextUtils.isEmpty(password)) {
            handler.obtainMessage(1, "请输入新密码").sendToTarget();
            return;
        }
        if (!password.equals(etComfirmPsd.getText().toString())) {
            handler.obtainMessage(1, "两次输入的密码不一致").sendToTarget();
            return;
        }
        // The reset presenter and its callback are built on the first valid submit and reused
        // afterwards.
        if (resetPresenter == null) {
            resetPresenter = new PasswordResetPresenter();
            resetPresenter.setCallback(new LoadCallback() {
                @Override
                public void onStartLoad() {

                }

                @Override
                public void onSuccess(Object data) {
                    onResetSuccess((CommonBooleanRespones) data);
                }

                @Override
                public void onFailed(boolean isServerError, String errorMessage) {
                    if (handler != null) handler.obtainMessage(1, errorMessage).sendToTarget();
                }

                public void onResetSuccess(CommonBooleanRespones data) {
                    // Success shows a toast and, a second later, opens the login screen through
                    // message 0; this activity is not finished.
                    ToastUtils.showWithDuration("重置成功", 1);
                    if (handler != null) handler.sendEmptyMessageDelayed(0, 1000);
                }
            });
        }
        resetPresenter.setCode(code);
        resetPresenter.setPhone(phone);
        resetPresenter.setPassword(password);
        resetPresenter.onStart2();
    }

    public void onResetSuccess(CommonBooleanRespones data) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown and drops every pending message before nulling handler, so queued
        // tip hides and the delayed login launch are discarded.
        if (codeTimer != null) codeTimer.cancelTicks();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
    }

    @Override
    public void onTick(long countDown) {
        // At zero or below, the countdown stops and the label returns with the flag false.
        // Otherwise the label shows the seconds left, e.g. 45 gives 发送验证码（45s) with the flag true.
        // The view is clickable only once the count has run out.
        if (countDown <= 0) {
            if (codeTimer != null) codeTimer.cancelTicks();
            setTextAndState(tvGetAuthCode, getString(R.string.get_auth_code), false);
        } else {
            setTextAndState(tvGetAuthCode, "发送验证码（" + countDown + "s)", true);
        }
        tvGetAuthCode.setClickable(countDown <= 0);
    }

    public void showTip(String str) {
        tips.setVisibility(View.VISIBLE);
        tips.setText(str);
        // Each tip is hidden by message 2 after 2.5 seconds, so a new tip shown within that window
        // is still hidden by the earlier message.
        handler.sendEmptyMessageDelayed(2, 2500);
    }

    @Override
    public void onStartLoad() {
        // Runs when the send-code request starts.
        com.vondear.rxtool.a.a_2.a(getString(R.string.auth_code_send_yet));
    }

    @Override
    public void onFailed(boolean isServerError, String errorMessage) {
        // Only server errors from the send-code request are shown, and only while the handler
        // still exists.
        if (isServerError && handler != null) handler.obtainMessage(1, errorMessage).sendToTarget();
    }
}
