/*
 * Attaches the role list, page label and next-step button from an AddNewRoleFragment's layout to
 * its fields, and wires debounced clicks on next_step and fl_back to the fragment's handlers. The
 * constructor throws if any required view is missing. unbind reverses all of this: it nulls the
 * fields, detaches both listeners and drops the target. After that, a second unbind call throws.
 */
package com.ixsara.educationfuture.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsara.educationfuture.R;

public class AddNewRoleFragment_ViewBinding implements Unbinder {
  private AddNewRoleFragment target;

  private View nextStepView;

  /**
   * fl_back has no field on the fragment, so this is the only reference kept to it; unbind needs
   * it to remove the click listener.
   */
  private View flBackView;

  @UiThread
  public AddNewRoleFragment_ViewBinding(final AddNewRoleFragment target, View source) {
    this.target = target;

    View view;
    target.lvRole = Utils.findRequiredViewAsType(source, R.id.lv_role, "field 'lvRole'", ListView.class);
    target.pageIndex = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'pageIndex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.next_step, "field 'nextStep' and method 'onNextStepClicked'");
    target.nextStep = Utils.castView(view, R.id.next_step, "field 'nextStep'", TextView.class);
    nextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextStepClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_back, "method 'onFlBackClicked'");
    flBackView = view;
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
    AddNewRoleFragment target = this.target;
    // The target is cleared on the first call, so a repeated unbind fails loudly instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so the guard above catches any later call.
    this.target = null;

    target.lvRole = null;
    target.pageIndex = null;
    target.nextStep = null;

    nextStepView.setOnClickListener(null);
    nextStepView = null;
    flBackView.setOnClickListener(null);
    flBackView = null;
  }
}
