/*
 * Collects a six-digit code for the phone number passed in the arguments, then takes one of two
 * paths chosen by the integer in "arguments_two". With type 1, finish submits the code through
 * SaveMobilePresenter, and onResult(BaseResponse2) rewrites the stored account and current user
 * with the new mobile. With any other type, a completed input goes straight to
 * PhoneLoginPresenter2, whose onResult(CheckVertifyCodeResponse) picks the next screen, and finish
 * then navigates to it. init must run before any click or input, since it creates the countdown
 * handler and both presenters. The get-code button drives CountdownHandler, which calls onTick to
 * relabel and lock the button.
 */
package com.ixsara.educationfuture.fragment;

import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.bean.BaseResponse2;
import com.ixsara.educationfuture.bean.CheckVertifyCodeResponse;
import com.ixsara.educationfuture.bean.SimpleResponse;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.common.CountdownHandler;
import com.ixsara.educationfuture.presenter.MobileCheckPresenter;
import com.ixsara.educationfuture.presenter.PhoneLoginPresenter2;
import com.ixsara.educationfuture.presenter.SaveMobilePresenter;
import com.ixsara.educationfuture.util.SharedPrefs;
import com.ixsara.educationfuture.widget.VerifyEditText;

import java.io.Serializable;
import java.util.List;

import jiguang.chat.utils.ToastUtils;

public class InputAuthCodeFragment extends FragmentBase implements CountdownHandler.TickListener,
        SaveMobilePresenter.SaveMobileCallback, PhoneLoginPresenter2.PhoneLoginCallback, VerifyEditText.OnVerifyInputCompleteListener {

    @BindView(R.id.fl_close)
    FrameLayout flClose;
    @BindView(R.id.tv_input_auth_code)
    TextView tvInputAuthCode;
    @BindView(R.id.tv_get_auth_code)
    TextView tv_get_auth_code;
    @BindView(R.id.tv_finish)
    TextView tvFinish;
    @BindView(R.id.vertify_code)
    VerifyEditText vertifyCode;

    /**
     * Null until VerifyEditText reports a complete input; only onInputComplete sets it.
     */
    private String authCode;
    private String phone;
    /**
     * 1 selects the save-mobile path in onViewClicked and stops the automatic submit in
     * onInputComplete.
     */
    private int type;
    private final int unused = 0;
    private String className = getClass().getSimpleName();

    private CountdownHandler timer;
    private MobileCheckPresenter verifyPresenter;
    private PhoneLoginPresenter2 loginPresenter;
    /**
     * Last response from the login presenter; doNextStep reads its code and, for role selection,
     * its data.
     */
    private CheckVertifyCodeResponse checkResponse;
    /**
     * Null until a check succeeds with code "1" or "0", so finish does nothing after the length
     * check before then.
     */
    private FragmentBase nextFragment;

    @Override
    protected void init() {
        // phone must be present, because the notice text below calls trim on it.
        phone = getArguments().getString("arguments_one");
        type = getArguments().getInt("arguments_two");
        tvInputAuthCode.setText(String.format(getString(R.string.send_notice), phone.trim()));

        vertifyCode.setOnVerifyInputCompleteListener(this);

        timer = new CountdownHandler();
        verifyPresenter = new MobileCheckPresenter(getActivity());
        loginPresenter = new PhoneLoginPresenter2(getActivity());
        // Only the login presenter is wired to this fragment here; the mobile-check listener is
        // attached on each get-code tap.
        loginPresenter.setCallback(this);
        verifyPresenter.setMobile(phone);
        loginPresenter.setMobile(phone);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_input_auth_code;
    }

    @OnClick({R.id.tv_get_auth_code, R.id.tv_finish, R.id.fl_close})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.tv_get_auth_code:
                // The message carries 60L as its object, the starting count the handler passes to
                // onTick.
                timer.obtainMessage(0, 60L).sendToTarget();
                timer.setTickListener(this);

                // A null response is ignored, sign false shows the server message, and a request
                // failure shows a fixed toast.
                verifyPresenter.setListener(new MobileCheckPresenter.MobileListener() {
                    @Override
                    public void onChecked(SimpleResponse response) {
                        if(response == null)
                            return;

                        if(!response.sign)
                            ToastUtils.show(getActivity(), response.msg);
                    }

                    @Override
                    public void onCheckFailed() {
                        ToastUtils.show(getActivity(), "无法请求到服务器，请联系电教人员");
                    }
                });

                verifyPresenter.checkMobile();
                break;

            case R.id.fl_close:
                getFragmentManager().popBackStack();
                break;

            case R.id.tv_finish:
                if(type == 1)
                    doVerifyLogin();
                else
                    doNextStep();

                break;
        }
    }

    private void doVerifyLogin(){
        // Rejects null, empty or short input; for example "12345" has length 5, so the toast shows
        // and nothing is submitted.
        if(TextUtils.isEmpty(authCode) || authCode.length() < 6) {
            ToastUtils.show(getActivity(), "请输入完整的验证码");
            return;
        }

        // User id and token come from the stored user info; the result arrives in
        // onResult(BaseResponse2).
        SaveMobilePresenter presenter = new SaveMobilePresenter(getActivity());
        UserInfoBean userInfo = SharedPrefs.getInstance().getUserInfo();
        presenter.setCheckCode(authCode);
        presenter.setMobile(phone);
        presenter.setUserId(userInfo.getUserId());
        presenter.setToken(userInfo.getToken());
        presenter.setCallback(this);
        presenter.submit();
    }

    private void doNextStep(){
        if(TextUtils.isEmpty(authCode) || authCode.length() < 6) {
            ToastUtils.show(getActivity(), "请输入完整的验证码");
            return;
        }

        // Code "2" stops navigation with a dialog; createNextFragment would also return null for
        // it.
        if(checkResponse != null && "2".equals(checkResponse.code)) {
            new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT)
                    .setMessage(getActivity().getResources().getString(R.string.sync_tip))
                    .setPositiveButton("确定", null)
                    .show();
            return;
        }

        if (nextFragment != null) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putString("arguments_one", phone);
            // checkResponse is non-null here because nextFragment is only set in onResult right
            // after checkResponse is stored.
            if (nextFragment instanceof SelectedRoleFragment) {
                bundle.putSerializable("arguments_two",
                        (Serializable) checkResponse.data);
            }

            nextFragment.setArguments(bundle);
            transaction.replace(R.id.container, nextFragment);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // Added to the back stack so fl_close's popBackStack on the next screen returns here.
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    private FragmentBase createNextFragment(CheckVertifyCodeResponse response){
        FragmentBase fragment;
        // "1" leads to role selection, "0" to identity completion, and any other code yields no
        // next screen.
        switch (response.code){
            case "1":
                fragment = new SelectedRoleFragment();
                break;

            case"0":
                fragment = new ImproveIdentityInformation();
                break;

            default:
                return null;
        }

        return fragment;
    }

    @Override
    public void onInputComplete(String code) {
        authCode = code;
        loginPresenter.setCheckCode(authCode);
        // With type 1 the code is only held until finish is tapped.
        if (type != 1){
            loginPresenter.submit();
        }
    }

    @Override
    public void onTick(long time) {
        // For example, time 0 cancels the ticks and restores a clickable "again" label in the main
        // colour, while time 45 shows 45 in the label and keeps the button unclickable.
        if (time <= 0){
            if (timer != null){
                timer.cancelTicks();
            }

            tv_get_auth_code.setText(getString(R.string.get_auth_code_again));
            tv_get_auth_code.setTextColor(getResources().getColor(R.color.main_color));
            tv_get_auth_code.setClickable(true);

        }else {
            tv_get_auth_code.setText(String.format(getString(R.string.get_vertify_code), ""+time));
            tv_get_auth_code.setTextColor(getResources().getColor(R.color.light_back));
            tv_get_auth_code.setClickable(false);
        }
    }

    @Override
    public void onResult(CheckVertifyCodeResponse response) {
        if(response == null)
            return;

        // Stored even when sign is false, so doNextStep can still see code "2".
        this.checkResponse = response;
        if (response.sign) {
            nextFragment = createNextFragment(response);
            ToastUtils.show(getActivity(), "验证成功");
        } else {
            nextFragment = null;
            ToastUtils.show(getActivity(), response.msg);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops further ticks, so onTick does not touch the views after destroy.
        if(timer != null)
            timer.cancelTicks();
    }

    @Override
    public void onResult(BaseResponse2 response) {
        // A null response is treated as a failed mobile check.
        if (response == null){
            ToastUtils.show(getActivity(), "手机号验证失败");
            return;
        }

        if (!response.sign){
            ToastUtils.show(getActivity(), response.msg);
            return;
        }

        //信息修改成功后本地保存账号信息
        UserInfoBean currentUser = SharedPrefs.getInstance().getUserInfo();
        // Updates only the first stored account whose ucId matches the current user, then writes
        // the whole list back under "account".
        List<UserInfoBean> accounts = SharedPrefs.getInstance().getList("account", UserInfoBean.class);
        for (int i = 0; i < accounts.size(); i++){
            UserInfoBean userInfoBean = accounts.get(i);
            if (userInfoBean.getUcId().equals(currentUser.getUcId())){
                userInfoBean.flag = 0;
                userInfoBean.setMobile(phone);
                userInfoBean.setLoginName(phone);
                accounts.set(i, userInfoBean);
                break;
            }
        }
        SharedPrefs.getInstance().putList("account", accounts);

        // The current user gets the same mobile, login name and flag 0 so that both stores agree.
        currentUser.setMobile(phone);
        currentUser.flag = 0;
        currentUser.setLoginName(phone);
        SharedPrefs.getInstance().setUserInfo(currentUser);

        new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT)
                .setMessage(getActivity().getResources().getString(R.string.login_tip))
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // Confirming the dialog closes the hosting activity instead of returning
                        // to an earlier screen.
                        getActivity().finish();
                    }
                })
                .show();
    }
}
