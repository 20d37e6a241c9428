/*
 * Connects IndexFragment's header, organ list, swipe-refresh layout and banner fields to views
 * found under the given source view, and clears them again on unbind. The constructor must run on
 * the UI thread after the layout is inflated, and unbind may be called only once.
 */
package com.ixsara.educationfuture.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.view.mzbanner.MZBannerView;
import com.galtalin.baselib.views.WhiteHeaderView;

public class IndexFragment_ViewBinding implements Unbinder {
  private IndexFragment target;

  @UiThread
  public IndexFragment_ViewBinding(IndexFragment target, View source) {
    this.target = target;

    // Each lookup is by id and is checked against the expected class, so a missing or wrongly
    // typed view fails here with the quoted field name rather than later as a null field.
    target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", WhiteHeaderView.class);
    target.rcyOrgans = Utils.findRequiredViewAsType(source, R.id.rcy_organs, "field 'rcyOrgans'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", MZBannerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexFragment target = this.target;
    // A second unbind throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerView = null;
    target.rcyOrgans = null;
    target.swipeLayout = null;
    target.banner = null;
  }
}
