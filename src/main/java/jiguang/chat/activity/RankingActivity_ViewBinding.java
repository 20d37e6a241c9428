/*
 * Stores RankingActivity's header view and a FrameLayout container from `source` into the
 * activity, and nulls both again in unbind(). No click listeners are attached.
 */
package jiguang.chat.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import android.widget.FrameLayout;
import com.galtalin.baselib.views.WhiteHeaderView;
import jiguang.chat.R;

/**
 * ButterKnife binding of RankingActivity: the fields it binds, cleared again by unbind.
 */
public class RankingActivity_ViewBinding implements Unbinder {
  /**
   * Set once by the constructor; unbind() uses null here to reject a second call.
   */
  private RankingActivity target;

  @UiThread
  public RankingActivity_ViewBinding(final RankingActivity target, View source) {
    this.target = target;

    target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", WhiteHeaderView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankingActivity target = this.target;
    // A second unbind() throws here, so each binding is released exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerView = null;
    target.container = null;
  }
}
