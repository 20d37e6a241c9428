/*
 * Connects a StaffSignInListFragment to its inflated layout. The constructor looks up five views
 * by id and stores them in the fragment's fields, then wires clicks on the search layout and
 * right_lay to onViewClicked and onViewNextClicked. Each lookup throws if its view is missing, and
 * the quoted text names the field or method. unbind undoes all of this once, and a second call
 * throws IllegalStateException.
 */
package com.ixsara.educationfuture.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsara.educationfuture.R;

import jiguang.chat.view.LineBreakLayout;

public class StaffSignInListFragment_ViewBinding implements Unbinder {
  private StaffSignInListFragment target;

  private View searchLayoutView;

  private View rightLayView;

  @UiThread
  public StaffSignInListFragment_ViewBinding(final StaffSignInListFragment target, View source) {
    this.target = target;

    View view;
    target.lineBreakLayout = Utils.findRequiredViewAsType(source, R.id.lineBreakLayout, "field 'lineBreakLayout'", LineBreakLayout.class);
    target.rcyDeptList = Utils.findRequiredViewAsType(source, R.id.rcy_dept_list, "field 'rcyDeptList'", RecyclerView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.itemRoot = Utils.findRequiredViewAsType(source, R.id.item_root, "field 'itemRoot'", FrameLayout.class);
    target.num = Utils.findRequiredViewAsType(source, R.id.num, "field 'num'", TextView.class);
    view = Utils.findRequiredView(source, R.id.common_search_layout, "method 'onViewClicked'");
    // Kept so unbind can remove the listener later.
    searchLayoutView = view;
    // DebouncingOnClickListener ignores quick repeat clicks, so a double tap opens search once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.right_lay, "method 'onViewNextClicked'");
    rightLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewNextClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StaffSignInListFragment target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lineBreakLayout = null;
    target.rcyDeptList = null;
    target.tvName = null;
    target.itemRoot = null;
    target.num = null;

    // Removing the listeners means the views no longer reference the fragment.
    searchLayoutView.setOnClickListener(null);
    searchLayoutView = null;
    rightLayView.setOnClickListener(null);
    rightLayView = null;
  }
}
