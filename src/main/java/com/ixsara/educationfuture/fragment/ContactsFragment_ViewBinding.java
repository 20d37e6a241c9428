/*
 * Connects a ContactsFragment instance to views under a root the caller passes in. It writes ten
 * view fields on the fragment and installs click listeners that call the fragment's handler
 * methods. The binding keeps the fragment and each clicked view in its own fields, because unbind
 * needs them later to null the fragment's fields and detach the listeners. The expected order is
 * one constructor call on the UI thread, then at most one unbind.
 */
package com.ixsara.educationfuture.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsara.educationfuture.R;
import com.galtalin.baselib.views.WhiteHeaderView;

/**
 * Binds ContactsFragment's views from the given root and wires its five click handlers. unbind()
 * undoes both.
 */
public class ContactsFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value is how a repeated unbind is detected.
   */
  private ContactsFragment target;

  /**
   * These five fields keep the clicked views for unbind; my_group_id and label_id have no matching
   * field on the fragment.
   */
  private View viewCommonSearchLayout;

  private View viewNewFriendId;

  private View viewMyFriendId;

  private View viewMyGroupId;

  private View viewLabelId;

  @UiThread
  public ContactsFragment_ViewBinding(final ContactsFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception whose message includes the quoted description when the id is
    // absent from source or the view has another type, so a layout mismatch fails here at bind
    // time.
    target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", WhiteHeaderView.class);
    target.searchTips = Utils.findRequiredViewAsType(source, R.id.search_tips, "field 'searchTips'", TextView.class);
    target.tvNoConversation = Utils.findRequiredViewAsType(source, R.id.tv_no_conversation, "field 'tvNoConversation'", TextView.class);
    target.noConv = Utils.findRequiredViewAsType(source, R.id.tv_no_conv, "field 'noConv'", TextView.class);
    target.newFriendsCount = Utils.findRequiredViewAsType(source, R.id.new_friends_count_red, "field 'newFriendsCount'", TextView.class);
    // Views with both a field and a handler are found once as a plain View and then cast, so the
    // same instance gets the field, the listener and the stored reference.
    view = Utils.findRequiredView(source, R.id.common_search_layout, "field 'commonSearchLayout' and method 'onViewClicked'");
    target.commonSearchLayout = Utils.castView(view, R.id.common_search_layout, "field 'commonSearchLayout'", LinearLayout.class);
    viewCommonSearchLayout = view;
    // DebouncingOnClickListener ignores clicks until a reset posted after the previous click has
    // run, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.searchCancel = Utils.findRequiredViewAsType(source, R.id.search_cancel, "field 'searchCancel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.new_friend_id, "field 'newFriendId' and method 'onNewFriendIdClicked'");
    target.newFriendId = Utils.castView(view, R.id.new_friend_id, "field 'newFriendId'", RelativeLayout.class);
    viewNewFriendId = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNewFriendIdClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_friend_id, "field 'myFriendId' and method 'onMyFriendIdClicked'");
    target.myFriendId = Utils.castView(view, R.id.my_friend_id, "field 'myFriendId'", RelativeLayout.class);
    viewMyFriendId = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMyFriendIdClicked();
      }
    });
    // my_group_id and label_id are bound for clicks only, so the stored views are the only
    // references unbind has to them.
    view = Utils.findRequiredView(source, R.id.my_group_id, "method 'onMyGroupIdClicked'");
    viewMyGroupId = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMyGroupIdClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.label_id, "method 'onLabelIdClicked'");
    viewLabelId = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLabelIdClicked();
      }
    });
    target.rcyContacts = Utils.findRequiredViewAsType(source, R.id.rcy_contacts, "field 'rcyContacts'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactsFragment target = this.target;
    // Copying target to a local and nulling the field first makes a second unbind throw instead of
    // touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null and must not be used until a new binding is
    // made.
    target.headerView = null;
    target.searchTips = null;
    target.tvNoConversation = null;
    target.noConv = null;
    target.newFriendsCount = null;
    target.commonSearchLayout = null;
    target.searchCancel = null;
    target.newFriendId = null;
    target.myFriendId = null;
    target.rcyContacts = null;

    // Listeners are removed through the stored views because the fragment's fields were just
    // nulled, and two of these views never had a field there.
    viewCommonSearchLayout.setOnClickListener(null);
    viewCommonSearchLayout = null;
    viewNewFriendId.setOnClickListener(null);
    viewNewFriendId = null;
    viewMyFriendId.setOnClickListener(null);
    viewMyFriendId = null;
    viewMyGroupId.setOnClickListener(null);
    viewMyGroupId = null;
    viewLabelId.setOnClickListener(null);
    viewLabelId = null;
  }
}
