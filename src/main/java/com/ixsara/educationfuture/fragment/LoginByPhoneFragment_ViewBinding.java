/*
 * Connects the login fragment's layout to its fields and click handlers. The constructor looks up
 * each id and throws if a required view is missing or has the wrong type. The five clickable views
 * are kept in fields so unbind can remove their listeners. unbind clears both the target's fields
 * and its own, and a second call throws.
 */
package com.ixsara.educationfuture.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsara.educationfuture.R;

public class LoginByPhoneFragment_ViewBinding implements Unbinder {
  private LoginByPhoneFragment target;

  /**
   * The clicked views are kept only so unbind can remove their listeners.
   */
  private View viewGetAuthCode;

  private View viewSelectAccount;

  private View viewLoginBtn;

  private View viewLoginRegister;

  private View viewForgetPassword;

  @UiThread
  public LoginByPhoneFragment_ViewBinding(final LoginByPhoneFragment target, View source) {
    this.target = target;

    View view;
    target.loginPhoneNumber = Utils.findRequiredViewAsType(source, R.id.login_phone_number, "field 'loginPhoneNumber'", EditText.class);
    target.loginAccountLayout = Utils.findRequiredViewAsType(source, R.id.login_account_layout, "field 'loginAccountLayout'", LinearLayout.class);
    target.loginPassword = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'loginPassword'", EditText.class);
    // One lookup fills both the field and the click binding; the description names both so a
    // missing-view error points to either use.
    view = Utils.findRequiredView(source, R.id.tv_get_auth_code, "field 'tvGetAuthCode' and method 'onViewClicked'");
    target.tvGetAuthCode = Utils.castView(view, R.id.tv_get_auth_code, "field 'tvGetAuthCode'", TextView.class);
    viewGetAuthCode = view;
    // Clicks go through a debouncing listener, which filters rapid repeated taps before calling
    // the fragment's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn_id, "field 'login_btn' and method 'onLoginBtnIdClicked'");
    target.login_btn = Utils.castView(view, R.id.login_btn_id, "field 'login_btn'", TextView.class);
    viewLoginBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginBtnIdClicked();
      }
    });
    target.flRegister = Utils.findRequiredViewAsType(source, R.id.fl_register, "field 'flRegister'", FrameLayout.class);
    target.agreement = Utils.findRequiredViewAsType(source, R.id.agreement, "field 'agreement'", TextView.class);
    target.tickMark = Utils.findRequiredViewAsType(source, R.id.tick_mark, "field 'tickMark'", CheckBox.class);
    // Register, forgot-password and account-selector views are bound only for clicks and get no
    // field on the fragment.
    view = Utils.findRequiredView(source, R.id.login_register, "method 'onLoginRegisterClicked'");
    viewLoginRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginRegisterClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_password, "method 'onForgetPasswordClicked'");
    viewForgetPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onForgetPasswordClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.select_account_lay, "method 'onSelectAccountClicked'");
    viewSelectAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectAccountClicked();
      }
    });
  }

  /**
   * The target is cleared before its fields, so a repeated unbind fails with IllegalStateException
   * instead of running twice; removing the listeners stops the views from holding the fragment.
   */
  @Override
  @CallSuper
  public void unbind() {
    LoginByPhoneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginPhoneNumber = null;
    target.loginAccountLayout = null;
    target.loginPassword = null;
    target.tvGetAuthCode = null;
    target.login_btn = null;
    target.flRegister = null;
    target.agreement = null;
    target.tickMark = null;

    viewGetAuthCode.setOnClickListener(null);
    viewGetAuthCode = null;
    viewLoginBtn.setOnClickListener(null);
    viewLoginBtn = null;
    viewLoginRegister.setOnClickListener(null);
    viewLoginRegister = null;
    viewForgetPassword.setOnClickListener(null);
    viewForgetPassword = null;
    viewSelectAccount.setOnClickListener(null);
    viewSelectAccount = null;
  }
}
