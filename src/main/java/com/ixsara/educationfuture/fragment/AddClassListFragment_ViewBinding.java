/*
 * Binds AddClassListFragment to its layout: the constructor looks up the back button and class
 * list, writes them into the fragment's fields, and routes clicks on the back and next-step views
 * to onViewClicked through debouncing listeners. unbind undoes all of this and throws if called a
 * second time.
 */
package com.ixsara.educationfuture.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsara.educationfuture.R;

public class AddClassListFragment_ViewBinding implements Unbinder {
  private AddClassListFragment target;

  private View viewFlBack;

  private View viewNextStep;

  @UiThread
  public AddClassListFragment_ViewBinding(final AddClassListFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method that need this view; it is used in the
    // error raised when the id is not in the layout.
    view = Utils.findRequiredView(source, R.id.fl_back, "field 'flBack' and method 'onViewClicked'");
    target.flBack = Utils.castView(view, R.id.fl_back, "field 'flBack'", FrameLayout.class);
    viewFlBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rcyClassList = Utils.findRequiredViewAsType(source, R.id.rcy_class_list, "field 'rcyClassList'", ListView.class);
    view = Utils.findRequiredView(source, R.id.next_step, "method 'onViewClicked'");
    viewNextStep = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddClassListFragment target = this.target;
    // target is cleared below, so a second unbind reaches this check and throws instead of
    // touching views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flBack = null;
    target.rcyClassList = null;

    // Removing the listeners drops the click handlers that point back at the fragment.
    viewFlBack.setOnClickListener(null);
    viewFlBack = null;
    viewNextStep.setOnClickListener(null);
    viewNextStep = null;
  }
}
