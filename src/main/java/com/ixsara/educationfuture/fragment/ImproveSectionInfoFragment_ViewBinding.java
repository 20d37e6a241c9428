/*
 * Binds ImproveSectionInfoFragment's back frame and department list to fields, and routes back and
 * next-step clicks to its handlers through debounced listeners. Lookups throw when a required id
 * is missing or of the wrong type. unbind clears the fields and listeners and may be called only
 * once.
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

public class ImproveSectionInfoFragment_ViewBinding implements Unbinder {
  private ImproveSectionInfoFragment target;

  private View backView;

  private View nextStepView;

  @UiThread
  public ImproveSectionInfoFragment_ViewBinding(final ImproveSectionInfoFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.fl_back, "field 'flBack' and method 'onFlBackClicked'");
    target.flBack = Utils.castView(view, R.id.fl_back, "field 'flBack'", FrameLayout.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFlBackClicked();
      }
    });
    target.lvSection = Utils.findRequiredViewAsType(source, R.id.lv_section, "field 'lvSection'", ListView.class);
    // The next-step view is bound for its click only; the fragment keeps no field for it.
    view = Utils.findRequiredView(source, R.id.next_step, "method 'onNextStepClicked'");
    nextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextStepClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImproveSectionInfoFragment target = this.target;
    // Target is nulled before teardown so that a repeated unbind fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flBack = null;
    target.lvSection = null;

    // Detaching the listeners drops the references they hold to the fragment.
    backView.setOnClickListener(null);
    backView = null;
    nextStepView.setOnClickListener(null);
    nextStepView = null;
  }
}
