/*
 * Binds ImproveIdentityInformation's image views, its two LinearLayout options and its next-step
 * TextView to fields, and routes clicks on four views to the fragment's handlers. Each click goes
 * through a debounced listener, so rapid repeated taps on one view collapse into a single call.
 * Lookups throw if an id is missing or of the wrong type. unbind may run only once: it nulls the
 * fragment's fields and detaches all four listeners.
 */
package com.ixsara.educationfuture.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsara.educationfuture.R;

public class ImproveIdentityInformation_ViewBinding implements Unbinder {
  private ImproveIdentityInformation target;

  /**
   * The four stored views exist only so unbind can remove their listeners; three of them also back
   * fragment fields.
   */
  private View patriarchView;

  private View servantView;

  private View nextStepView;

  private View teacherView;

  @UiThread
  public ImproveIdentityInformation_ViewBinding(final ImproveIdentityInformation target,
      View source) {
    this.target = target;

    View view;
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv1, "field 'iv1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_patriarch, "field 'llPatriarch' and method 'onLlPatriarchClicked'");
    target.llPatriarch = Utils.castView(view, R.id.ll_patriarch, "field 'llPatriarch'", LinearLayout.class);
    patriarchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLlPatriarchClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_servant, "field 'llServant' and method 'onLlServantClicked'");
    target.llServant = Utils.castView(view, R.id.ll_servant, "field 'llServant'", LinearLayout.class);
    servantView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLlServantClicked();
      }
    });
    target.iv2 = Utils.findRequiredViewAsType(source, R.id.iv2, "field 'iv2'", ImageView.class);
    target.iv3 = Utils.findRequiredViewAsType(source, R.id.iv3, "field 'iv3'", ImageView.class);
    // Clicks on next_step call onViewClicked.
    view = Utils.findRequiredView(source, R.id.next_step, "field 'tvNextStep' and method 'onViewClicked'");
    target.tvNextStep = Utils.castView(view, R.id.next_step, "field 'tvNextStep'", TextView.class);
    nextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // The teacher option has no fragment field and only its click is wired, so unbind nulls
    // nothing on the fragment for it.
    view = Utils.findRequiredView(source, R.id.ll_teacher, "method 'onLlTeacherClicked'");
    teacherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLlTeacherClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImproveIdentityInformation target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that a second unbind throws rather than repeating the teardown.
    this.target = null;

    target.iv1 = null;
    target.llPatriarch = null;
    target.llServant = null;
    target.iv2 = null;
    target.iv3 = null;
    target.tvNextStep = null;

    // Listeners are removed so these views stop holding the anonymous listeners, which capture the
    // fragment.
    patriarchView.setOnClickListener(null);
    patriarchView = null;
    servantView.setOnClickListener(null);
    servantView = null;
    nextStepView.setOnClickListener(null);
    nextStepView = null;
    teacherView.setOnClickListener(null);
    teacherView = null;
  }
}
