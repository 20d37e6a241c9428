/*
 * Connects AddFriendActivity's bound fields to views in a layout and sends clicks on the cancel
 * button to onViewClicked. The constructor looks up each required view by id in source and assigns
 * it to the activity. unbind reverses this by nulling the fields and removing the click listener,
 * and it can succeed only once.
 */
package com.ixsara.educationfuture.chat.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsara.educationfuture.R;
import com.galtalin.baselib.views.WhiteHeaderView;

public class AddFriendActivity_ViewBinding implements Unbinder {
  private AddFriendActivity target;

  private View searchCancelView;

  @UiThread
  public AddFriendActivity_ViewBinding(final AddFriendActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails if the id is missing or, where a type is given, if the view has another
    // type. The description string names the field in that error.
    target.rcySearchResult = Utils.findRequiredViewAsType(source, R.id.rcy_search_result, "field 'rcySearchResult'", RecyclerView.class);
    target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", WhiteHeaderView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.search_cancel, "field 'searchCancel' and method 'onViewClicked'");
    target.searchCancel = Utils.castView(view, R.id.search_cancel, "field 'searchCancel'", TextView.class);
    // The view is kept so that unbind can remove its click listener later.
    searchCancelView = view;
    // The debouncing listener ignores rapid repeat clicks before it calls onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.flLoading = Utils.findRequiredView(source, R.id.fl_loading, "field 'flLoading'");
    target.nullText = Utils.findRequiredView(source, R.id.friends_null_text, "field 'nullText'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AddFriendActivity target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcySearchResult = null;
    target.headerView = null;
    target.etSearch = null;
    target.searchCancel = null;
    target.flLoading = null;
    target.nullText = null;

    searchCancelView.setOnClickListener(null);
    searchCancelView = null;
  }
}
