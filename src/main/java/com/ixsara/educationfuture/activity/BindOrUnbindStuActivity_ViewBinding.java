/*
 * Finds BindOrUnbindStuActivity's list and header in the source view, throwing when either is
 * missing, and routes clicks on bind_new_stu to onViewClicked through a debouncing listener.
 * unbind clears both fields and the listener; a second call throws IllegalStateException.
 */
package com.ixsara.educationfuture.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsara.educationfuture.R;
import com.galtalin.baselib.views.WhiteHeaderView;

public class BindOrUnbindStuActivity_ViewBinding implements Unbinder {
  private BindOrUnbindStuActivity target;

  /**
   * Kept so unbind can detach the bind-new button's click listener.
   */
  private View view2131755411;

  @UiThread
  public BindOrUnbindStuActivity_ViewBinding(final BindOrUnbindStuActivity target, View source) {
    this.target = target;

    View view;
    target.rcyBindedStu = Utils.findRequiredViewAsType(source, R.id.rcy_binded_stu, "field 'rcyBindedStu'", RecyclerView.class);
    target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", WhiteHeaderView.class);
    view = Utils.findRequiredView(source, R.id.bind_new_stu, "method 'onViewClicked'");
    view2131755411 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindOrUnbindStuActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcyBindedStu = null;
    target.headerView = null;

    view2131755411.setOnClickListener(null);
    view2131755411 = null;
  }
}
