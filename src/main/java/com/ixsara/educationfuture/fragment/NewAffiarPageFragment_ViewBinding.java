/*
 * Binds NewAffiarPageFragment's tab bar, pager, delete and cancel texts and option image by id.
 * Clicks on the delete text, the cancel text and the option image go to onViewClicked,
 * onCancleViewClicked and onOptViewClicked respectively. unbind clears both the fields and the
 * listeners.
 */
package com.ixsara.educationfuture.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsara.educationfuture.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class NewAffiarPageFragment_ViewBinding implements Unbinder {
  private NewAffiarPageFragment target;

  /**
   * The clickable views are kept here and not only in the target, so unbind can still detach their
   * listeners after it nulls the target's fields.
   */
  private View tvDeleteView;

  private View tvCancelView;

  private View optButtonView;

  @UiThread
  public NewAffiarPageFragment_ViewBinding(final NewAffiarPageFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onViewClicked'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    tvDeleteView = view;
    // DebouncingOnClickListener suppresses a rapid second click, so a double tap does not call the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", SmartTabLayout.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onCancleViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancleViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.opt_button, "field 'optButton' and method 'onOptViewClicked'");
    target.optButton = Utils.castView(view, R.id.opt_button, "field 'optButton'", ImageView.class);
    optButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOptViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewAffiarPageFragment target = this.target;
    // A null target means unbind already ran, so calling it twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDelete = null;
    target.tabLayout = null;
    target.vp = null;
    target.tvCancel = null;
    target.optButton = null;

    // Removing the listeners drops their references to the fragment, so the views no longer call
    // into a fragment that has been unbound.
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    optButtonView.setOnClickListener(null);
    optButtonView = null;
  }
}
