/*
 * Connects NewAffiarChlidPageFragment's three view fields to views found by id under the given
 * root. The list and the swipe layout are type-checked, and the loading overlay is a plain View;
 * the lookup fails if any id is absent. unbind nulls them again.
 */
package com.ixsara.educationfuture.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.widget.XRecyclerView;

public class NewAffiarChlidPageFragment_ViewBinding implements Unbinder {
  private NewAffiarChlidPageFragment target;

  @UiThread
  public NewAffiarChlidPageFragment_ViewBinding(NewAffiarChlidPageFragment target, View source) {
    this.target = target;

    target.rcyList = Utils.findRequiredViewAsType(source, R.id.rcy_list, "field 'rcyList'", XRecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.flLoading = Utils.findRequiredView(source, R.id.fl_loading, "field 'flLoading'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NewAffiarChlidPageFragment target = this.target;
    // The target reference also marks the bindings as live, so a second unbind call throws instead
    // of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcyList = null;
    target.swipeLayout = null;
    target.flLoading = null;
  }
}
