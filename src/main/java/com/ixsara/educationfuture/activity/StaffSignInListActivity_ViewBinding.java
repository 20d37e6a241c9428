/*
 * ButterKnife binding for StaffSignInListActivity. It assigns the header and container views in
 * the constructor and clears them in unbind, which throws on a second call because target is
 * nulled first.
 */
package com.ixsara.educationfuture.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsara.educationfuture.R;
import com.galtalin.baselib.views.WhiteHeaderView;

public class StaffSignInListActivity_ViewBinding implements Unbinder {
  private StaffSignInListActivity target;

  @UiThread
  public StaffSignInListActivity_ViewBinding(StaffSignInListActivity target, View source) {
    this.target = target;

    // Throws an IllegalStateException naming the field when the view is missing or of another
    // type.
    target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", WhiteHeaderView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StaffSignInListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerView = null;
    target.container = null;
  }
}
