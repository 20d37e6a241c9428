/*
 * Connects ImproveIdentityInformationOne's four view fields to views in the given root, and wires
 * the back and next views to onFlBackClicked and onNextStepClicked. The fragment has no fields for
 * those two views, so they are stored only here. unbind uses them to detach the listeners after
 * nulling the four fields.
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

public class ImproveIdentityInformationOne_ViewBinding implements Unbinder {
  private ImproveIdentityInformationOne target;

  private View viewFlBack;

  private View viewNextStep;

  @UiThread
  public ImproveIdentityInformationOne_ViewBinding(final ImproveIdentityInformationOne target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws with the quoted description if the id is missing or the view is of
    // another type.
    target.tvPage = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'tvPage'", TextView.class);
    target.tvUnlockKey = Utils.findRequiredViewAsType(source, R.id.tv_unlock_key, "field 'tvUnlockKey'", EditText.class);
    target.errorTip = Utils.findRequiredViewAsType(source, R.id.error_tip, "field 'errorTip'", TextView.class);
    target.tvServiceTip = Utils.findRequiredViewAsType(source, R.id.tv_service_tip, "field 'tvServiceTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_back, "method 'onFlBackClicked'");
    viewFlBack = view;
    // The debounced listener calls onFlBackClicked once for a fast double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFlBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.next_step, "method 'onNextStepClicked'");
    viewNextStep = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextStepClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImproveIdentityInformationOne target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPage = null;
    target.tvUnlockKey = null;
    target.errorTip = null;
    target.tvServiceTip = null;

    viewFlBack.setOnClickListener(null);
    viewFlBack = null;
    viewNextStep.setOnClickListener(null);
    viewNextStep = null;
  }
}
