/*
 * Binds TeacherImproveInfoFragmentTwo to its layout. tv_role and tv_page_index fill the two text
 * fields, and tv_yes, tv_no and fl_back get debounced click listeners that call the matching page
 * methods. A missing view throws, with the quoted description naming what needed it. unbind clears
 * the fields and listeners, and throws IllegalStateException if it has already run.
 */
package com.ixsara.educationfuture.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsara.educationfuture.R;

public class TeacherImproveInfoFragmentTwo_ViewBinding implements Unbinder {
  private TeacherImproveInfoFragmentTwo target;

  private View yesView;

  private View noView;

  private View backView;

  @UiThread
  public TeacherImproveInfoFragmentTwo_ViewBinding(final TeacherImproveInfoFragmentTwo target,
      View source) {
    this.target = target;

    View view;
    target.tvRole = Utils.findRequiredViewAsType(source, R.id.tv_role, "field 'tvRole'", TextView.class);
    target.tvPageIndex = Utils.findRequiredViewAsType(source, R.id.tv_page_index, "field 'tvPageIndex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_yes, "method 'onTvYesClicked'");
    yesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvYesClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_no, "method 'onTvNoClicked'");
    noView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvNoClicked();
      }
    });
    // fl_back is bound here only for its click, because this page keeps no field for it.
    view = Utils.findRequiredView(source, R.id.fl_back, "method 'onViewClicked'");
    backView = view;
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
    TeacherImproveInfoFragmentTwo target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRole = null;
    target.tvPageIndex = null;

    // Each stored view loses its listener, so it no longer holds the fragment.
    yesView.setOnClickListener(null);
    yesView = null;
    noView.setOnClickListener(null);
    noView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
