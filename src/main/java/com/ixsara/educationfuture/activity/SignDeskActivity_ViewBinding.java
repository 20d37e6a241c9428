/*
 * ButterKnife binding for SignDeskActivity. The constructor finds each required view in source and
 * writes it into the activity's package-private fields. It also attaches debouncing click
 * listeners that forward to the two tab handlers. unbind reverses this, clearing the fields and
 * listeners, and may run only once.
 */
package com.ixsara.educationfuture.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsara.educationfuture.R;
import com.galtalin.baselib.views.WhiteHeaderView;

public class SignDeskActivity_ViewBinding implements Unbinder {
  private SignDeskActivity target;

  /**
   * Kept so that unbind can detach the click listener.
   */
  private View statisticalMagnitudeView;

  private View signInView;

  @UiThread
  public SignDeskActivity_ViewBinding(final SignDeskActivity target, View source) {
    this.target = target;

    View view;
    // Throws an IllegalStateException naming the field when the view is missing or of another
    // type.
    target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", WhiteHeaderView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    target.ivSignIn = Utils.findRequiredViewAsType(source, R.id.iv_sign_in, "field 'ivSignIn'", ImageView.class);
    target.tvSignIn = Utils.findRequiredViewAsType(source, R.id.tv_sign_in, "field 'tvSignIn'", TextView.class);
    target.ivStatistic = Utils.findRequiredViewAsType(source, R.id.iv_statistic, "field 'ivStatistic'", ImageView.class);
    target.tvStatistic = Utils.findRequiredViewAsType(source, R.id.tv_statistic, "field 'tvStatistic'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_statistical_magnitude, "method 'onLlStatisticalMagnitudeClicked'");
    statisticalMagnitudeView = view;
    // DebouncingOnClickListener ignores repeated clicks until the next frame, so a quick double
    // tap does not commit two fragment transactions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLlStatisticalMagnitudeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sign_in, "method 'onLlSignInClicked'");
    signInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLlSignInClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignDeskActivity target = this.target;
    // target is nulled on the first call below, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerView = null;
    target.container = null;
    target.ivSignIn = null;
    target.tvSignIn = null;
    target.ivStatistic = null;
    target.tvStatistic = null;

    // Detaching the listeners drops their references to the activity.
    statisticalMagnitudeView.setOnClickListener(null);
    statisticalMagnitudeView = null;
    signInView.setOnClickListener(null);
    signInView = null;
  }
}
