/*
 * Binds the new-role screen's title, tip, error, page-number and container views to fields of
 * CommitNewRoleActivity. Clicks on the complete button go to onCompleteClicked and clicks on the
 * back area go to onFlBackClicked. Each lookup is required, so a missing id or a wrong view type
 * fails during construction. unbind clears the fields and both listeners, and may run only once.
 */
package com.ixsara.educationfuture.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsara.educationfuture.R;

public class CommitNewRoleActivity_ViewBinding implements Unbinder {
  private CommitNewRoleActivity target;

  private View completeButtonView;

  /**
   * The back area has no field on the activity; this reference exists only so unbind can detach
   * its listener.
   */
  private View backButtonView;

  @UiThread
  public CommitNewRoleActivity_ViewBinding(CommitNewRoleActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The complete button is bound to the field next_step, which the activity relabels 下一步 or 完成
    // by role.
    view = Utils.findRequiredView(source, R.id.complete, "field 'next_step' and method 'onCompleteClicked'");
    target.next_step = Utils.castView(view, R.id.complete, "field 'next_step'", TextView.class);
    completeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCompleteClicked();
      }
    });
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    target.errorTip = Utils.findRequiredViewAsType(source, R.id.error_tip, "field 'errorTip'", TextView.class);
    target.pageIndex = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'pageIndex'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.fl_back, "method 'onFlBackClicked'");
    backButtonView = view;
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
    CommitNewRoleActivity target = this.target;
    // A second unbind on the same instance throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.next_step = null;
    target.tips = null;
    target.errorTip = null;
    target.pageIndex = null;
    target.container = null;

    // Clearing the listeners stops the views from holding the activity through the anonymous click
    // handlers.
    completeButtonView.setOnClickListener(null);
    completeButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
