/*
 * Screen that takes a phone number, has MobileCheckPresenter check it, and on a positive answer
 * moves on to InputAuthCodeFragment with that number. init reads the mode argument and builds the
 * presenter with this fragment as its listener. A click on the request button validates the text
 * locally, then calls setMobile and checkMobile. The presenter reports back through onChecked or
 * onCheckFailed.
 */
package com.ixsara.educationfuture.fragment;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.activity.CommonWebviewActivity;
import com.ixsara.educationfuture.bean.SimpleResponse;
import com.ixsara.educationfuture.presenter.MobileCheckPresenter;
import com.ixsara.educationfuture.util.StringUtils;

import jiguang.chat.utils.ToastUtils;

public class GetAuthCodeFragment extends FragmentBase implements MobileCheckPresenter.MobileListener {

    @BindView(R.id.fl_close)
    FrameLayout flClose;
    @BindView(R.id.et_input_num)
    EditText etInputNum;
    @BindView(R.id.tv_notice)
    TextView tvNotice;
    @BindView(R.id.tv_get_auth_code)
    TextView tvGetAuthCode;
    @BindView(R.id.title)
    TextView title;

    /**
     * Read from arguments_one and left at 0 when there are no arguments; mode 1 hides the close
     * button, changes the title, and is passed on as arguments_two.
     */
    private int mode;
    private String checkedPhone;
    MobileCheckPresenter presenter;

    @Override
    protected void init() {
        // setFlags replaces the paint's whole flag set with the underline flag instead of adding
        // to it.
        tvNotice.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        if (getArguments() != null) {
            mode = getArguments().getInt("arguments_one");
        }
        flClose.setVisibility(mode == 1 ? View.GONE : View.VISIBLE);
        if (mode == 1) {
            title.setText("绑定手机号");
        }
        presenter = new MobileCheckPresenter(getActivity());
        presenter.setListener(this);
    }

    /**
     * Close finishes the host activity, and the notice text opens CommonWebviewActivity with a
     * page address in arguments_one.
     */
    @OnClick({R.id.fl_close, R.id.tv_notice, R.id.tv_get_auth_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_close:
                getActivity().finish();
                break;
            case R.id.tv_notice:
                Intent intent = new Intent(getActivity(), CommonWebviewActivity.class);
                intent.putExtra("arguments_one", "http://app.example:16125/user.html");
                getActivity().startActivity(intent);
                break;
            case R.id.tv_get_auth_code:
                requestAuthCode();
                break;
        }
    }

    private void requestAuthCode() {
        String phoneNumber = etInputNum.getText().toString().trim();
        // An invalid number stops here with a toast, leaving checkedPhone and the presenter
        // untouched.
        if (!StringUtils.isPhone(phoneNumber)) {
            ToastUtils.show(getActivity(), "请输入正确的手机号码");
            return;
        }
        // Only numbers accepted by StringUtils.isPhone reach the presenter.
        checkedPhone = phoneNumber;
        presenter.setMobile(phoneNumber);
        presenter.checkMobile();
    }

    @Override
    public void onDestroy() {
        // Destroying this fragment also finishes its host activity.
        super.onDestroy();
        getActivity().finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_get_auth_code;
    }

    @Override
    public void onChecked(SimpleResponse result) {
        // A null result is ignored silently, and a result with sign false shows its msg and stays
        // on this screen.
        if (result == null) return;
        if (!result.sign) {
            ToastUtils.show(getActivity(), result.msg);
            return;
        }
        // The number passed on is the one that was sent for the check, not the field's current text.
        String phoneNumber = checkedPhone;
        InputAuthCodeFragment fragment = new InputAuthCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("arguments_one", phoneNumber);
        bundle.putInt("arguments_two", mode);
        fragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Added to the back stack so Back returns to this screen.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    public void onCheckFailed() {
        // Called when the presenter gets no usable answer; it only shows a toast and stays on this
        // screen.
        ToastUtils.show(getActivity(), "无法请求到服务器，请联系电教人员");
    }
}
