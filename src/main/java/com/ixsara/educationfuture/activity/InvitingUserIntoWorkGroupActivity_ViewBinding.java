/*
 * Binds the activity's views for ButterKnife and hooks the confirm button to onViewClicked. The
 * constructor looks up each required view by id and assigns it to the activity's fields. unbind
 * undoes this, nulling the fields and the click listener, and a second unbind throws because
 * target is already cleared.
 */
package com.ixsara.educationfuture.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsara.educationfuture.R;
import com.galtalin.baselib.views.WhiteHeaderView;

public class InvitingUserIntoWorkGroupActivity_ViewBinding implements Unbinder {
  private InvitingUserIntoWorkGroupActivity target;

  /**
   * Kept separately so unbind can remove the click listener after the activity's own field is
   * nulled.
   */
  private View viewSelectedConfirm;

  @UiThread
  public InvitingUserIntoWorkGroupActivity_ViewBinding(final InvitingUserIntoWorkGroupActivity target,
      View source) {
    this.target = target;

    View view;
    target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", WhiteHeaderView.class);
    target.lvDeptList = Utils.findRequiredViewAsType(source, R.id.rcy_dept_list, "field 'lvDeptList'", RecyclerView.class);
    target.lvUserList = Utils.findRequiredViewAsType(source, R.id.rcy_user_list, "field 'lvUserList'", RecyclerView.class);
    target.tvNoUserTip = Utils.findRequiredViewAsType(source, R.id.tv_no_user_tip, "field 'tvNoUserTip'", TextView.class);
    target.selectedNum = Utils.findRequiredViewAsType(source, R.id.selected_num, "field 'selectedNum'", TextView.class);
    // The lookup fails with the given field and method text if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.selected_confirm, "field 'selectedConfirm' and method 'onViewClicked'");
    target.selectedConfirm = Utils.castView(view, R.id.selected_confirm, "field 'selectedConfirm'", TextView.class);
    viewSelectedConfirm = view;
    // The debouncing listener drops a tap that follows another too quickly, so a double tap does
    // not confirm twice.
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
    InvitingUserIntoWorkGroupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerView = null;
    target.lvDeptList = null;
    target.lvUserList = null;
    target.tvNoUserTip = null;
    target.selectedNum = null;
    target.selectedConfirm = null;

    viewSelectedConfirm.setOnClickListener(null);
    viewSelectedConfirm = null;
  }
}
