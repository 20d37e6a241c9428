/*
 * Binds the header and list views of NewFriendsListActivity by id when constructed, and clears
 * them on unbind; if either view is missing, findRequiredViewAsType throws at bind time.
 */
package com.ixsara.educationfuture.chat.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsara.educationfuture.R;
import com.galtalin.baselib.views.WhiteHeaderView;

public class NewFriendsListActivity_ViewBinding implements Unbinder {
  private NewFriendsListActivity target;

  @UiThread
  public NewFriendsListActivity_ViewBinding(NewFriendsListActivity target, View source) {
    this.target = target;

    target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", WhiteHeaderView.class);
    target.rcyNewFriends = Utils.findRequiredViewAsType(source, R.id.rcy_new_friends, "field 'rcyNewFriends'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewFriendsListActivity target = this.target;
    // Clearing target first means a second unbind throws instead of nulling the activity's fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerView = null;
    target.rcyNewFriends = null;
  }
}
