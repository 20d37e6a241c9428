/*
 * On construction, stores the fragment and fills its punch-user RecyclerView from the root view;
 * unbind nulls that field and the stored fragment, so only one unbind per binding succeeds.
 */
package jiguang.chat.activity.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import android.support.v7.widget.RecyclerView;
import jiguang.chat.R;

/**
 * ButterKnife binding of PunchRankingFragment: the fields it binds, cleared again by unbind.
 */
public class PunchRankingFragment_ViewBinding implements Unbinder {
  private PunchRankingFragment target;

  @UiThread
  public PunchRankingFragment_ViewBinding(final PunchRankingFragment target, View source) {
    this.target = target;

    // The lookup is required: a layout without rcy_punch_user, or one where it is not a
    // RecyclerView, fails right here.
    target.rcyPunchUser = Utils.findRequiredViewAsType(source, R.id.rcy_punch_user, "field 'rcyPunchUser'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PunchRankingFragment target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcyPunchUser = null;
  }
}
