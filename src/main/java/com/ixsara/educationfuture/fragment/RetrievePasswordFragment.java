/*
 * Password recovery screen: the user asks for an SMS code for a phone number, then submits the
 * phone, the code and a new password. onClick checks each action before any network call. The code
 * request sends the phone with a recovery send type and a bearer token. resetPassword sends the
 * phone, the code, the MD5 of the new password and the stored user token. The Handler turns a
 * message value into a seconds label on the code button and restores the button when it gets zero.
 */
package com.ixsara.educationfuture.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.appconstant.ApiUrls;
import com.ixsara.educationfuture.bean.TokenInfoBean;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.common.AppVersionUtils;
import com.ixsara.educationfuture.common.ToastUtil;
import com.ixsara.educationfuture.util.StringUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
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

/**
 * 找回密码界面
 */
public class RetrievePasswordFragment extends Fragment implements View.OnClickListener {

    // 返回按钮
    @ViewInject(R.id.retrievepaw_back)
    private ImageView backImage;

    // 获取验证码按钮
    @ViewInject(R.id.get_identify_code)
    private Button getCodeButton;

    // 请输入手机号码
    @ViewInject(R.id.retrievepaw_phone)
    private EditText phoneEdit;
    // 请输入验证码
    @ViewInject(R.id.retrievepaw_code)
    private EditText authCodeEdit;

    // 输入新密码
    @ViewInject(R.id.retrievepaw_new_paw)
    private EditText newPasswordEdit;

    // 完成按钮
    @ViewInject(R.id.retrievepaw_finish)
    private Button finishButton;

    /**
     * Captured from the input on submit and read again by resetPassword when it builds its
     * request.
     */
    private String phone;
    private String authCode;
    private String newPassword;

    private LoadingDialog verifyDialog;
    /**
     * Shown while the code request runs and dismissed in both of its callbacks.
     */
    private LoadingDialog sendCodeDialog;
    private HttpUtils httpUtils;

    // 验证码倒计时秒数
    private int second = 60;
    private Timer timer;

    /**
     * A value of 0 re-enables the button, resets its label and cancels timer, so timer must be set
     * by then. Any other value is shown as seconds left; for example, 45 gives 45秒.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 0) {
                getCodeButton.setEnabled(true);
                getCodeButton.setText("发送验证码");
                timer.cancel();
            } else {
                getCodeButton.setText(msg.what + "秒");
            }
        }

        ;
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_retrievepaw, container, false);
        // Injection must come before the listener calls below, which use the injected buttons.
        ViewUtils.inject(this, view);
        httpUtils = AppVersionUtils.getHttpUtils();
        verifyDialog = new LoadingDialog(getActivity(), "正在验证...", false);
        sendCodeDialog = new LoadingDialog(getActivity(), "获取验证码", false);
        // Only these three views get click handling, and all of them go to onClick.
        backImage.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Ids other than these three cases match no branch and have no effect.
        switch (v.getId()) {
            case R.id.retrievepaw_back:
                getActivity().onBackPressed();
                break;
            case R.id.get_identify_code:
                phone = phoneEdit.getText().toString().trim();
                if (StringUtils.isEmpty(phone)) {
                    showToast("请填写手机号");
                    return;
                }
                if (!StringUtils.isPhone(phone)) {
                    showToast("手机号不合法，请重新输入");
                    return;
                }
                // The dialog opens only after both phone checks pass, so a rejected number never
                // leaves it showing.
                sendCodeDialog.show();
                RequestParams params = new RequestParams();
                params.addHeader("Authorization",
                        "Bearer " + TokenInfoBean.getInstance(this.getActivity())
                                .getAccess_token());
                Map ma = new HashMap();
                ma.put("mobilenum", phone);
                // The recovery send type, where registration sends res; the token header and URL
                // building match registration.
                ma.put("sendtype", "ret");
                String url = ApiUrls.buildUrl("api/Common/SendVcode",ma);
                httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        showToast(getString(R.string.network_error));
                        sendCodeDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        String json = arg0.result;
                        sendCodeDialog.dismiss();
                    }
                });
                break;
            case R.id.retrievepaw_finish:
                phone = phoneEdit.getText().toString().trim();
                authCode = authCodeEdit.getText().toString().trim();
                newPassword = newPasswordEdit.getText().toString().trim();
                if (StringUtils.isEmpty(phone)) {
                    showToast("请输入手机号");
                } else if (!StringUtils.isPhone(phone)) {
                    showToast("请输入正确的手机号");
                } else if (phone.length() > 11 || phone.length() < 11) {
                    showToast("请输入正确手机号");
                } else if (StringUtils.isEmpty(authCode)) {
                    showToast("请输入验证码");
                } else if (StringUtils.isEmpty(newPassword)) {
                    showToast("请输入密码");
                } else if (newPassword.length() < 6) {
                    showToast("密码不能少于六位");
                } else {
                    resetPassword();
                }
                break;
        }
    }

    private void resetPassword() {
        // The password field is read again here, so the value hashed is whatever the field holds
        // at send time.
        newPassword = newPasswordEdit.getText().toString().trim();
        RequestParams params = new RequestParams();
        Map ma = new HashMap();
        // The user's stored token from UserInfoBean goes into the map passed to ApiUrls.buildUrl,
        // not into a bearer header as with the code request.
        ma.put("token",UserInfoBean.getInstance(getActivity()).getToken());
        ma.put("phone", phone);
        ma.put("authCode", authCode);
        // Only the MD5 hash of the trimmed new password is sent.
        ma.put("pwd", StringUtils.md5(newPassword));
        String url = ApiUrls.buildUrl("phone/updatePwd",ma);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                // A network failure shows the shared network error string and closes the verify
                // dialog.
                showToast(getString(R.string.network_error));
                verifyDialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String json = arg0.result;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void showToast(String msg) {
        // Every message goes through ToastUtil, with the host activity as context.
        ToastUtil.showToast(getActivity(), msg);
    }
}
