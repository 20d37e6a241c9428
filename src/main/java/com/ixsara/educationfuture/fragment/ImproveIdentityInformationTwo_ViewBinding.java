/*
 * Binds ImproveIdentityInformationTwo's views to its fields and routes clicks on the next-step and
 * back views to its handlers. The constructor runs on the UI thread against an inflated layout,
 * and each lookup throws if its id is missing or of the wrong type. unbind reverses this work
 * exactly once.
 */
package com.ixsara.educationfuture.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsara.educationfuture.R;

public class ImproveIdentityInformationTwo_ViewBinding implements Unbinder {
  private ImproveIdentityInformationTwo target;

  /**
   * These views are kept only so unbind can detach their click listeners.
   */
  private View backView;

  private View nextStepView;

  @UiThread
  public ImproveIdentityInformationTwo_ViewBinding(final ImproveIdentityInformationTwo target,
      View source) {
    this.target = target;

    View view;
    target.tvPage = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'tvPage'", TextView.class);
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
    target.etPsd = Utils.findRequiredViewAsType(source, R.id.et_psd, "field 'etPsd'", EditText.class);
    target.errorTip = Utils.findRequiredViewAsType(source, R.id.error_tip, "field 'errorTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.next_step, "field 'tvNextStep' and method 'onNextStepClicked'");
    target.tvNextStep = Utils.castView(view, R.id.next_step, "field 'tvNextStep'", TextView.class);
    nextStepView = view;
    // The debounced listener drops clicks that arrive in quick succession, so a double tap does
    // not start two logins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextStepClicked();
      }
    });
    // The back view has no field in the fragment; only its click is bound.
    view = Utils.findRequiredView(source, R.id.fl_back, "method 'onFlBackClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFlBackClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImproveIdentityInformationTwo target = this.target;
    // Because target is nulled before the fields are cleared, a second unbind throws instead of
    // touching stale fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPage = null;
    target.etAccount = null;
    target.etPsd = null;
    target.errorTip = null;
    target.tvNextStep = null;

    // Removing the listeners drops the anonymous classes that capture the fragment.
    nextStepView.setOnClickListener(null);
    nextStepView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
