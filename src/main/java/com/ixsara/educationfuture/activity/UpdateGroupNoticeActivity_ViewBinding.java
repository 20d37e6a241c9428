/*
 * Connects three views of the notice screen to the activity's click methods and later disconnects
 * them. The constructor finds each required id, keeps the view, and installs a debouncing listener
 * that calls onLlTakePhotoesClicked, onLlPublishNoticeClicked or onViewClicked. unbind drops the
 * target and detaches every listener, and a second call throws.
 */
package com.ixsara.educationfuture.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsara.educationfuture.R;

public class UpdateGroupNoticeActivity_ViewBinding implements Unbinder {
  private UpdateGroupNoticeActivity target;

  private View takePhotoesView;

  private View publishNoticeView;

  private View closeView;

  @UiThread
  public UpdateGroupNoticeActivity_ViewBinding(final UpdateGroupNoticeActivity target,
      View source) {
    this.target = target;

    View view;
    // Fails with the given description in its error when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.ll_take_photoes, "method 'onLlTakePhotoesClicked'");
    takePhotoesView = view;
    // A debouncing listener collapses rapid repeat taps into one call, so a double tap does not
    // launch two captures.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLlTakePhotoesClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_publish_notice, "method 'onLlPublishNoticeClicked'");
    publishNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLlPublishNoticeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'onViewClicked'");
    closeView = view;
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
    // target being null means unbind already ran; that is why calling it twice is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // The views are kept in fields only so that their listeners, which capture target, can be
    // detached here.
    takePhotoesView.setOnClickListener(null);
    takePhotoesView = null;
    publishNoticeView.setOnClickListener(null);
    publishNoticeView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
