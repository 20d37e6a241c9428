/*
 * Fills StateFeedbackFragment's rcyMembers from the layout, throwing if rcy_members is missing,
 * and clears it in unbind, which throws IllegalStateException if called a second time.
 */
package com.ixsara.educationfuture.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsara.educationfuture.R;

public class StateFeedbackFragment_ViewBinding implements Unbinder {
  private StateFeedbackFragment target;

  @UiThread
  public StateFeedbackFragment_ViewBinding(StateFeedbackFragment target, View source) {
    this.target = target;

    target.rcyMembers = Utils.findRequiredViewAsType(source, R.id.rcy_members, "field 'rcyMembers'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StateFeedbackFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what stops a second unbind at the check above.
    this.target = null;

    target.rcyMembers = null;
  }
}
