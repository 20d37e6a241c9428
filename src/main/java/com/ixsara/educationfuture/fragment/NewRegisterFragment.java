/*
 * Drives the phone-registration step: the user enters a phone number, requests an SMS code, types
 * the code, ticks the agreement box and moves on. The get-code button sends the request through
 * sendCodePresenter. That presenter's start callback begins a countdown on countdownHandler, which
 * feeds onTick to relabel and lock the button, and a failed send resets it through onTick(0).
 * Typing the sixth code character runs checkCodePresenter, whose success sets nextFragment. Any
 * edit to the phone or the code clears nextFragment again, so Next only replaces the container
 * after the current phone and code pair has been verified.
 */
package com.ixsara.educationfuture.fragment;

import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.common.CountdownHandler;
import com.ixsara.educationfuture.activity.CommonWebviewActivity;
import com.ixsara.educationfuture.bean.CheckVertifyCodeResponse;
import com.ixsara.educationfuture.util.PasswordValidator;
import com.ixsara.educationfuture.presenter.SendCodePresenter;
import com.ixsara.educationfuture.presenter.PhoneCodeVerifyPresenter;
import com.galtalin.baselib.views.ToastUtils;

import java.io.Serializable;

import jiguang.chat.listener.SimpleTextWatcher;
import jiguang.chat.entity.CommonBooleanRespones;
import jiguang.chat.presenter.LoadCallback;

/**
 * Serves as the agreement checkbox listener, the countdown tick listener and the callback of
 * sendCodePresenter, so its onStartLoad, onSuccess and onFailed below belong to sending the code,
 * not to checking it.
 */
public class NewRegisterFragment extends FragmentBase implements CompoundButton.OnCheckedChangeListener, CountdownHandler.TickListener, LoadCallback {

    private String simpleName = getClass().getSimpleName();

    @BindView(R.id.login_phone_number)
    EditText loginPhoneNumber;
    @BindView(R.id.et_captcha)
    EditText etCaptcha;
    @BindView(R.id.tv_get_captcha)
    TextView tvGetCaptcha;
    @BindView(R.id.tick_mark)
    CheckBox tickMark;
    @BindView(R.id.agreement)
    TextView tvNotice;
    @BindView(R.id.next_step)
    TextView tvNextStep;
    private SendCodePresenter sendCodePresenter;
    private PhoneCodeVerifyPresenter checkCodePresenter;
    private CountdownHandler countdownHandler;
    /**
     * Last code text recorded by the code watcher; goToNextStep only proceeds when it holds at
     * least six characters.
     */
    private String captchaCode;
    /**
     * Mirrors the checkbox and starts false, so Next shows the agreement dialog until the box is
     * ticked.
     */
    private boolean agreementChecked;
    private CheckVertifyCodeResponse verifyResponse;
    /**
     * Non-null only after a successful code check for the current input; goToNextStep does nothing
     * while it is null.
     */
    private FragmentBase nextFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register_new;
    }


    /**
     * Success of sending the code, not of checking it.
     */
    @Override
    public void onSuccess(Object params) {
        showCodeSentToast((CommonBooleanRespones) params);
    }

    @Override
    protected void init() {
        tvNotice.setText(buildAgreementText());
        // A transparent highlight keeps a tapped link from flashing a background colour.
        tvNotice.setHighlightColor(Color.TRANSPARENT);
        setupTextView(tvNextStep, "下一步", true);
        setupTextView(tvGetCaptcha, getString(R.string.get_auth_code), true);
        // Created before any send, so that onStartLoad and onTick can use it.
        countdownHandler = new CountdownHandler();
        checkCodePresenter = new PhoneCodeVerifyPresenter();
        // Callback for code verification; on failure it only hides the loading view and leaves the
        // countdown untouched.
        checkCodePresenter.setCallback(new LoadCallback() {
            @Override
            public void onSuccess(Object params) {
                onCodeVerified((CommonBooleanRespones) params);
            }

            @Override
            public void onStartLoad() {
                showLoading("校验验证码中...");
            }

            public void onCodeVerified(CommonBooleanRespones param) {
                ToastUtils.showError("验证成功");
                // Storing the next page here is what lets goToNextStep proceed.
                nextFragment = createNextFragment(verifyResponse);
                hideLoading();
            }


            @Override
            public void onFailed(boolean dialog, String msg) {
                if (dialog)
                    ToastUtils.show(msg);
                hideLoading();
            }
        });
        sendCodePresenter = new SendCodePresenter(); // 发送验证码
        sendCodePresenter.setCallback(this);
        sendCodePresenter.setSendType(1);
        tickMark.setOnCheckedChangeListener(this);
        etCaptcha.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence string, int start, int before, int count) {
                // Every edit invalidates an earlier verification, even one that only deletes a
                // character.
                nextFragment = null;
                // Only an exact length of six triggers a check, so typing a seventh character
                // clears nextFragment without checking again.
                if (string.toString().length() == 6) { // 输入满6位后
                    String phone = loginPhoneNumber.getText().toString(); // 获取输入的手机号并比较是否合法
                    if (!PasswordValidator.isMobileNumber(phone)) { // 验证手机号是否合法
                        ToastUtils.createToast(getActivity(), "请输入正确的手机号码").show();
                        // This early return also skips the captchaCode update below, so the stored
                        // code keeps its previous value.
                        return;
                    }
                    checkCodePresenter.setCode(string.toString());
                    checkCodePresenter.setPhone(phone);
                    checkCodePresenter.onStart2();
                }
                captchaCode = string.toString();
            }
        });
        loginPhoneNumber.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Changing the phone also voids a verification made for the old number.
                nextFragment = null;
                // Both buttons are restyled on every keystroke, with a flag that depends only on
                // whether the field is empty.
                setupTextView(tvNextStep, "下一步", s.length() == 0);
                setupTextView(tvGetCaptcha, getString(R.string.get_auth_code), s.length() == 0);
            }
        });
    }

    /**
     * Builds the agreement notice with two clickable regions at its end, each of which opens
     * CommonWebviewActivity with a page address and a title.
     */
    public SpannableStringBuilder buildAgreementText() {
        String string = getString(R.string.agreement);
        SpannableStringBuilder builder = new SpannableStringBuilder(string);
        int length = string.length();
        // Both spans share one Intent; each click overwrites the same two extras before starting
        // it.
        Intent intent = new Intent(getActivity(), CommonWebviewActivity.class);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                intent.putExtra("arguments_one", "http://app.portal.example:16125/user.html");
                intent.putExtra("arguments_two", "用户协议");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Link colour with no underline and no shadow, and a transparent background behind
                // the span.
                ds.setColor(Color.parseColor("#0096ff"));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
                ds.bgColor = Color.TRANSPARENT;
            }
        };
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                intent.putExtra("arguments_one", "http://app.portal.example:16125/yinsi.html");
                intent.putExtra("arguments_two", "隐私政策");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#0096ff"));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
                ds.bgColor = Color.TRANSPARENT;
            }
        };
        // 两个链接位于协议文本末尾
        builder.setSpan(clickableSpan, length - 16, length - 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Both offsets count back from the end of the string resource. For a 30-character text the
        // first link covers indices 14 to 22 and the second covers 24 to 29, which leaves index 23
        // unlinked. The text must be at least 16 characters long, or setSpan rejects the negative
        // start.
        builder.setSpan(clickableSpan1, length - 6, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Close finishes the host activity; the code button checks the phone format before asking the
     * send presenter to start.
     */
    @OnClick({R.id.close_btn, R.id.tv_get_captcha})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close_btn:
                getActivity().finish();
                break;
            case R.id.tv_get_captcha:
                String phone = loginPhoneNumber.getText().toString(); // 获取输入的手机号并比较是否合法
                if (!PasswordValidator.isMobileNumber(phone)) { // 验证手机号是否合法
                    ToastUtils.createToast(getActivity(), "请输入正确的手机号码").show();
                    return;
                }
                sendCodePresenter.setPhone(phone);
                // The countdown starts from this presenter's onStartLoad callback, not here.
                sendCodePresenter.onStart2();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        agreementChecked = isChecked;
    }

    @OnClick(R.id.next_step)
    public void onNextStepClicked() {
        if (agreementChecked) {
            goToNextStep();
        } else {
            // Without agreement, a dialog explains why and Next does nothing else.
            new AlertDialog.Builder(getActivity()).setMessage("您尚未同意用户协议").setPositiveButton(R.string.confirm, (dialog, which) -> dialog.dismiss()).show();
        }
    }

    /**
     * Checks run in order: phone format, code length, then verification state; only the last check
     * fails without a message.
     */
    private void goToNextStep() {
        String phone = loginPhoneNumber.getText().toString(); // 获取输入的手机号并比较是否合法
        if (!PasswordValidator.isMobileNumber(phone)) { // 验证手机号是否合法
            ToastUtils.createToast(getActivity(), "请输入正确的手机号码").show();
            return;
        }
        // The code is not checked again here; this step relies on the watcher having set
        // nextFragment.
        if (TextUtils.isEmpty(captchaCode) || captchaCode.length() < 6) {
            ToastUtils.createToast(getActivity(), "请输入完整的验证码").show();
            return;
        }
        if (nextFragment != null) {
            FragmentTransaction fm = getFragmentManager().beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putString("arguments_one", phone);
            if (nextFragment instanceof SelectedRoleFragment) {
                bundle.putSerializable("arguments_two", (Serializable) verifyResponse.data);
            }
            nextFragment.setArguments(bundle);
            // Replacing the container and adding the change to the back stack lets Back return to
            // this form.
            fm.replace(R.id.container, nextFragment);
            fm.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fm.addToBackStack(null);
            fm.commit();
        }
    }

    private FragmentBase createNextFragment(CheckVertifyCodeResponse response) {
        return new ImproveIdentityInformation();
    }

    /**
     * Relabels the code button for each remaining second and re-enables it once the count reaches
     * zero.
     */
    @Override
    public void onTick(long last) {
        // The view may already be unbound when a late tick arrives, so nothing is touched in that
        // case.
        if (tvGetCaptcha == null) {
            return;
        }
        // Zero or less ends the countdown: further ticks are cancelled and the button gets its
        // original label back.
        if (last <= 0) {
            if (countdownHandler != null) {
                countdownHandler.cancelTicks();
            }
            setupTextView(tvGetCaptcha, getString(R.string.get_auth_code), false);
        } else {
            // For example, a value of 42 puts 42s in the label.
            setupTextView(tvGetCaptcha, "发送验证码（" + last + "s)", true);
        }
        // Padding from the dp8 and dp5 dimensions is applied again on every tick, after
        // setupTextView has restyled the view.
        int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.dp5);
        int dimensionPixelSize1 = getResources().getDimensionPixelSize(R.dimen.dp8);
        tvGetCaptcha.setPadding(dimensionPixelSize1, dimensionPixelSize, dimensionPixelSize1, dimensionPixelSize);
        // The button is clickable only when no time remains, so a new code cannot be requested
        // during the countdown.
        tvGetCaptcha.setClickable(last > 0 ? false : true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().finish();
        // Cancelling stops further ticks after the fragment is gone.
        if (countdownHandler != null)
            countdownHandler.cancelTicks();
    }

    /**
     * Runs when the send request starts: posts message 0 carrying 60 to the countdown handler,
     * then registers this fragment as its tick listener.
     */
    @Override
    public void onStartLoad() {
        countdownHandler.obtainMessage(0, 60L).sendToTarget();
        countdownHandler.setTickListener(this);
    }

    public void showCodeSentToast(CommonBooleanRespones param) {
        com.vondear.rxtool.a.a_2.a("验证码发送成功");
    }


    @Override
    public void onFailed(boolean dialog, String msg) {
        if (dialog)
            ToastUtils.show(msg);
        // A failed send calls onTick(0), which cancels the countdown and makes the button
        // clickable again.
        onTick(0);
    }
}
