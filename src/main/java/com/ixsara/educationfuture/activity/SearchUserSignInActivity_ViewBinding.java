/*
 * Looks up the keyword box, result list and header by id and assigns them to the activity, and
 * routes taps on the search button to onViewClicked through a debouncing click listener. unbind
 * nulls the view fields, detaches that listener and clears the target; calling it a second time
 * throws an IllegalStateException.
 */
package com.ixsara.educationfuture.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsara.educationfuture.R;
import com.galtalin.baselib.views.WhiteHeaderView;

public class SearchUserSignInActivity_ViewBinding implements Unbinder {
  private SearchUserSignInActivity target;

  /**
   * Kept only so unbind can remove the click listener it installed.
   */
  private View searchBtnView;

  @UiThread
  public SearchUserSignInActivity_ViewBinding(final SearchUserSignInActivity target,
      View source) {
    this.target = target;

    View view;
    target.searchKeyword = Utils.findRequiredViewAsType(source, R.id.search_keyword, "field 'searchKeyword'", EditText.class);
    target.rcyUserCheckin = Utils.findRequiredViewAsType(source, R.id.rcy_user_checkin, "field 'rcyUserCheckin'", RecyclerView.class);
    target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", WhiteHeaderView.class);
    // The description string is used in the error thrown when no view with this id exists.
    view = Utils.findRequiredView(source, R.id.search_btn, "method 'onViewClicked'");
    searchBtnView = view;
    // The debouncing listener passes on a tap only when no other debounced click is already being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchUserSignInActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchKeyword = null;
    target.rcyUserCheckin = null;
    target.headerView = null;

    // Removing the listener stops a later tap from calling into the activity after unbinding.
    searchBtnView.setOnClickListener(null);
    searchBtnView = null;
  }
}
