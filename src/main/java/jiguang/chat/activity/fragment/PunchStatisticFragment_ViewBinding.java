/*
 * Fills the fragment's user RecyclerView from the given root view on construction, then nulls both
 * that field and the kept fragment reference on unbind.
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
 * ButterKnife binding of PunchStatisticFragment: the fields it binds, cleared again by unbind.
 */
public class PunchStatisticFragment_ViewBinding implements Unbinder {
  private PunchStatisticFragment target;

  @UiThread
  public PunchStatisticFragment_ViewBinding(final PunchStatisticFragment target, View source) {
    this.target = target;

    // Throws when rcy_user is absent or not a RecyclerView, instead of leaving the field null.
    target.rcyUser = Utils.findRequiredViewAsType(source, R.id.rcy_user, "field 'rcyUser'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PunchStatisticFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only reached on the first unbind; later calls throw above.
    target.rcyUser = null;
  }
}
