/*
 * Binds TeacherImproveInfoFragment to its layout. fl_back, tv_role and tv_page_index fill the
 * fragment's fields, and fl_back, tv_yes and tv_no get debounced listeners for back, yes and no. A
 * missing view throws, with the quoted description. unbind reverses this work once and throws
 * IllegalStateException on a second call.
 */
package com.ixsara.educationfuture.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsara.educationfuture.R;

public class TeacherImproveInfoFragment_ViewBinding implements Unbinder {
  private TeacherImproveInfoFragment target;

  private View backView;

  private View yesView;

  private View noView;

  @UiThread
  public TeacherImproveInfoFragment_ViewBinding(final TeacherImproveInfoFragment target,
      View source) {
    this.target = target;

    View view;
    // fl_back is looked up once and serves both the flBack field and the back click listener, and
    // castView throws if the view is not a FrameLayout.
    view = Utils.findRequiredView(source, R.id.fl_back, "field 'flBack' and method 'onViewClicked'");
    target.flBack = Utils.castView(view, R.id.fl_back, "field 'flBack'", FrameLayout.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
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
  }

  @Override
  @CallSuper
  public void unbind() {
    TeacherImproveInfoFragment target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flBack = null;
    target.tvRole = null;
    target.tvPageIndex = null;

    // Clearing the listeners removes the views' references to the fragment.
    backView.setOnClickListener(null);
    backView = null;
    yesView.setOnClickListener(null);
    yesView = null;
    noView.setOnClickListener(null);
    noView = null;
  }
}
