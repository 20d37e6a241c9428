/*
 * Hosts two login screens, phone and account, as fragments in one container and switches between
 * them with two radio buttons. The phone fragment is added at creation, and the account fragment
 * is built the first time it is selected. Both carry tags so a recreated activity finds them
 * again. While LoginFragment.instance is set, back presses follow a press-twice-to-exit rule.
 * createAgreementText builds the agreement line with two links that each open a web page in
 * CommonWebviewActivity.
 */
package com.ixsara.educationfuture.activity;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.fragment.LoginByPhoneFragment;
import com.ixsara.educationfuture.fragment.LoginFragment;
import com.ixsara.educationfuture.widget.NormalDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.galtalin.baselib.ActivityCollector;
import com.galtalin.baselib.views.WhiteHeaderView;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import jiguang.chat.utils.ToastUtils;

@ContentView(R.layout.activity_personal)
public class PersonalLoginActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @ViewInject(R.id.login_by_account)
    RadioButton loginByAccountButton;
    @ViewInject(R.id.header_view)
    WhiteHeaderView headerView;
    @ViewInject(R.id.login_by_phone)
    RadioButton loginByPhoneButton;
    private LoginFragment accountFragment;
    private LoginByPhoneFragment phoneFragment;
    /**
     * Time of the last click isClickAllowed accepted, in milliseconds.
     */
    private long lastClickTime;
    /**
     * Static, so every instance shares it; a Timer thread clears it 2000 ms after the first back
     * press.
     */
    private static Boolean exitPressed = false;
    private int fromType;
    private String logTag = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        fromType = getIntent().getIntExtra("fromType", 0);
        // The header and its back button show only when fromType is 1; otherwise the header is
        // invisible but still takes its space.
        headerView.setVisibility(fromType == 1 ? View.VISIBLE : View.INVISIBLE);
        headerView.setText(R.id.header_title, R.string.add_other_account)
                .setOnClickListener(R.id.header_left_btn, v -> finish());

        // The button is checked before the listeners are attached, so this does not run
        // onCheckedChanged. The phone fragment is added directly, or the restored ones are reused.
        loginByPhoneButton.setChecked(true);
        if (savedInstanceState == null) {
            phoneFragment = new LoginByPhoneFragment();
            getFragmentManager().beginTransaction().add(R.id.activity_personal_contains, phoneFragment, "phone").commit();
        } else {
            phoneFragment = (LoginByPhoneFragment) getFragmentManager().findFragmentByTag("phone");
            accountFragment = (LoginFragment) getFragmentManager().findFragmentByTag("account");
        }
        // 处理登录相关的点击事件
        loginByAccountButton.setOnCheckedChangeListener(this);
        loginByPhoneButton.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initData() {
        setFinishOnResume(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onBackPressed() {
        // Without a LoginFragment.instance, back works normally. Otherwise the first press shows a
        // toast and sets exitPressed. A second press within 2000 ms exits the whole app through
        // ActivityCollector, and a later press starts the cycle again.
        if (LoginFragment.instance == null) {
            super.onBackPressed();
            // 如果点击多次返回键,只会产生一次提示信息
        } else if (!exitPressed) {
            exitPressed = true;
            showToast(getResources().getString(R.string.press_again_to_exit));
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    exitPressed = false;
                }
            }, 2000);
            // 退出整个应用程序
        } else {
            ActivityCollector.getInstance().exitApp((Context) currentActivity);
            ToastUtils.dismiss();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int viewId = compoundButton.getId();
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // Both buttons report changes, so only the one becoming checked acts and the unchecked
        // call is ignored.
        if (isChecked) {
            if (viewId == R.id.login_by_phone) {
                if (accountFragment != null)
                    ft.hide(accountFragment);
                ft.show(phoneFragment);
            } else {
                if (accountFragment == null) {
                    // Created with fromType on first selection and added under the "account" tag
                    // that onCreate looks up after recreation.
                    accountFragment = LoginFragment.newInstance(fromType);
                    ft.add(R.id.activity_personal_contains, accountFragment, "account");
                }
                ft.hide(phoneFragment);
                ft.show(accountFragment);
            }
            // Commits even after state is saved, so a switch made at that point is not kept if the
            // activity is recreated.
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Accepts a click only more than 1000 ms after the last accepted one; refused calls do not
     * move the window. For example, after a click accepted at 10000, a call at 10800 is refused
     * and one at 11001 is accepted.
     */
    public boolean isClickAllowed() {
        long now = Calendar.getInstance().getTimeInMillis();
        if (now - lastClickTime > 1000) {
            lastClickTime = now;
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onPermissionsGranted() {

    }

    @Override
    protected void onPermissionsDenied() {
        com.galtalin.baselib.views.ToastUtils.showSuccess("您拒绝了读取手机设备信息权限，会导致无法登陆！");
    }


    /**
     * 生成服务协议
     */
    public SpannableString createAgreementText() {
        String agreement = getString(R.string.agreement);
        SpannableString spannableString = new SpannableString(agreement);
        int length = agreement.length();

        // One Intent serves both links, and each click overwrites the same two extras before
        // starting it.
        Intent intent = new Intent(PersonalLoginActivity.this, CommonWebviewActivity.class);
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                intent.putExtra("arguments_one", "http://app.example:16125/user.html");
                intent.putExtra("arguments_two", "用户协议");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Draws the link in a fixed blue with no underline, shadow or background.
                ds.setColor(Color.parseColor("#0096ff"));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
                ds.bgColor = Color.TRANSPARENT;
            }
        };
        // Link ranges count back from the end of the agreement string: the user agreement covers
        // length-16 up to length-7, and the privacy policy length-6 up to length. With a
        // 40-character string those are 24 to 33 and 34 to 40. Changing the string's ending moves
        // the links, and a string shorter than 16 characters makes setSpan throw.
        spannableString.setSpan(clickableSpan1, length - 16, length - 7,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                intent.putExtra("arguments_one", "http://app.example:16125/yinsi.html");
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
        spannableString.setSpan(clickableSpan2, length - 6, length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    public void showNormalDialog() {
        new NormalDialog(this).show();
    }

    public void requestPhoneStatePermission(boolean isSuggested) {
        // Asks for READ_PHONE_STATE only when isSuggested is true; otherwise it does nothing.
        if (isSuggested) {
            requestPermissions(new String[]{"android.permission.READ_PHONE_STATE"});
        }
    }
}
