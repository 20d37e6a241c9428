/*
 * Assigns MyFriendsActivity's seven bound view fields from a layout and clears them again. The
 * constructor looks up each view by id in source; each must exist and, where a type is given, be
 * of that type. unbind nulls every field, and it throws IllegalStateException if the bindings were
 * already cleared. Unlike the AddFriendActivity binding, this one attaches no click listeners.
 */
package com.ixsara.educationfuture.chat.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsara.educationfuture.R;
import com.galtalin.baselib.views.WhiteHeaderView;

import me.yokeyword.indexablerv.IndexableLayout;

public class MyFriendsActivity_ViewBinding implements Unbinder {
  private MyFriendsActivity target;

  @UiThread
  public MyFriendsActivity_ViewBinding(MyFriendsActivity target, View source) {
    this.target = target;

    // contact_layout and flLoading are looked up as plain views, so their type is not checked.
    target.contact_layout = Utils.findRequiredView(source, R.id.contact_layout, "field 'contact_layout'");
    target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", WhiteHeaderView.class);
    target.search_btn = Utils.findRequiredViewAsType(source, R.id.search_btn, "field 'search_btn'", TextView.class);
    target.no_friends = Utils.findRequiredViewAsType(source, R.id.no_friends, "field 'no_friends'", TextView.class);
    target.search_keyword = Utils.findRequiredViewAsType(source, R.id.search_keyword, "field 'search_keyword'", EditText.class);
    target.flLoading = Utils.findRequiredView(source, R.id.fl_loading, "field 'flLoading'");
    target.indexableLayout = Utils.findRequiredViewAsType(source, R.id.indexableLayout, "field 'indexableLayout'", IndexableLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFriendsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind fails at the check above.
    this.target = null;

    target.contact_layout = null;
    target.headerView = null;
    target.search_btn = null;
    target.no_friends = null;
    target.search_keyword = null;
    target.flLoading = null;
    target.indexableLayout = null;
  }
}
