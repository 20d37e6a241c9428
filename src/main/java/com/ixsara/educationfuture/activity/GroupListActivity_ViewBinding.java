/*
 * Looks up the header view and the group RecyclerView by id inside the given root view and assigns
 * them to GroupListActivity's fields. unbind nulls both fields and the stored target, so a second
 * unbind throws IllegalStateException.
 */
package com.ixsara.educationfuture.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsara.educationfuture.R;
import com.galtalin.baselib.views.HeaderView;

public class GroupListActivity_ViewBinding implements Unbinder {
  private GroupListActivity target;

  @UiThread
  public GroupListActivity_ViewBinding(GroupListActivity target, View source) {
    this.target = target;

    // Both views are required. If either id is missing or holds a view of another type, the lookup
    // fails with an exception naming the field.
    target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", HeaderView.class);
    target.rcyGroupList = Utils.findRequiredViewAsType(source, R.id.rcy_group_list, "field 'rcyGroupList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupListActivity target = this.target;
    // Guards against a second unbind. The stored target is already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerView = null;
    target.rcyGroupList = null;
  }
}
