/*
 * Connects SelectedRoleFragment's role list field to the lv_role view in its layout. Clicks on
 * next_step go to onViewClicked through a debouncing listener. The constructor binds, and unbind
 * clears the field and the click listener, after which the fragment must not use lvRole.
 */
package com.ixsara.educationfuture.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsara.educationfuture.R;

public class SelectedRoleFragment_ViewBinding implements Unbinder {
  private SelectedRoleFragment target;

  private View nextStepView;

  @UiThread
  public SelectedRoleFragment_ViewBinding(final SelectedRoleFragment target, View source) {
    this.target = target;

    View view;
    target.lvRole = Utils.findRequiredViewAsType(source, R.id.lv_role, "field 'lvRole'", ListView.class);
    // The next_step view is held so that unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.next_step, "method 'onViewClicked'");
    nextStepView = view;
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
    SelectedRoleFragment target = this.target;
    // unbind may run only once. A repeated call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvRole = null;

    nextStepView.setOnClickListener(null);
    nextStepView = null;
  }
}
