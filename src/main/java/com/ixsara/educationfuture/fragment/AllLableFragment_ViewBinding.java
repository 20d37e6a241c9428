/*
 * Binds the rcy_all RecyclerView from the inflated layout into the fragment's rcyAll field when
 * constructed, and clears it on unbind.
 */
package com.ixsara.educationfuture.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsara.educationfuture.R;

public class AllLableFragment_ViewBinding implements Unbinder {
  private AllLableFragment target;

  @UiThread
  public AllLableFragment_ViewBinding(AllLableFragment target, View source) {
    this.target = target;

    target.rcyAll = Utils.findRequiredViewAsType(source, R.id.rcy_all, "field 'rcyAll'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllLableFragment target = this.target;
    // A second unbind fails fast because target is nulled after the first. Clearing rcyAll drops
    // the fragment's view reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcyAll = null;
  }
}
