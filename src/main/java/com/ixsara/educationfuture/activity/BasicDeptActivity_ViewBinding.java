/*
 * Looks up BasicDeptActivity's six annotated views in the given source view and wires the student
 * and guardian buttons to onViewClicked through debouncing listeners. unbind reverses this: it
 * nulls the fields, detaches both listeners and drops the target. After that, another unbind
 * throws.
 */
package com.ixsara.educationfuture.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsara.educationfuture.R;
import com.galtalin.baselib.views.WhiteHeaderView;

public class BasicDeptActivity_ViewBinding implements Unbinder {
  private BasicDeptActivity target;

  /**
   * Keeps the student button so unbind can remove its click listener; view2131755407 does the same
   * for the guardian button.
   */
  private View view2131755405;

  private View view2131755407;

  @UiThread
  public BasicDeptActivity_ViewBinding(final BasicDeptActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws when its view is missing or has another type, so the layout
    // must hold all six.
    target.stuNum = Utils.findRequiredViewAsType(source, R.id.stu_num, "field 'stuNum'", TextView.class);
    target.guaNum = Utils.findRequiredViewAsType(source, R.id.gua_num, "field 'guaNum'", TextView.class);
    target.rcyList = Utils.findRequiredViewAsType(source, R.id.rcy_list, "field 'rcyList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_stu_btn, "field 'llStuBtn' and method 'onViewClicked'");
    target.llStuBtn = Utils.castView(view, R.id.ll_stu_btn, "field 'llStuBtn'", LinearLayout.class);
    view2131755405 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap doesn't switch tabs
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_gua_btn, "field 'llGuaBtn' and method 'onViewClicked'");
    target.llGuaBtn = Utils.castView(view, R.id.ll_gua_btn, "field 'llGuaBtn'", LinearLayout.class);
    view2131755407 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", WhiteHeaderView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BasicDeptActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stuNum = null;
    target.guaNum = null;
    target.rcyList = null;
    target.llStuBtn = null;
    target.llGuaBtn = null;
    target.headerView = null;

    view2131755405.setOnClickListener(null);
    view2131755405 = null;
    view2131755407.setOnClickListener(null);
    view2131755407 = null;
  }
}
