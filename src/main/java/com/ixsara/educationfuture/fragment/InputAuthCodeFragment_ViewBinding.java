/*
 * Connects InputAuthCodeFragment's five view fields and sends clicks on the close, get-code and
 * finish views to its onViewClicked. The three clickable views are also kept here so that unbind
 * can remove their listeners after clearing the fragment's fields, and unbind may be called only
 * once.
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
import com.ixsara.educationfuture.widget.VerifyEditText;

public class InputAuthCodeFragment_ViewBinding implements Unbinder {
  private InputAuthCodeFragment target;

  /**
   * Held only so unbind can detach this view's click listener.
   */
  private View flCloseView;

  private View getCodeView;

  private View finishView;

  @UiThread
  public InputAuthCodeFragment_ViewBinding(final InputAuthCodeFragment target, View source) {
    this.target = target;

    View view;
    // The view is looked up once and then cast, so one reference serves both the field and the
    // listener.
    view = Utils.findRequiredView(source, R.id.fl_close, "field 'flClose' and method 'onViewClicked'");
    target.flClose = Utils.castView(view, R.id.fl_close, "field 'flClose'", FrameLayout.class);
    flCloseView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvInputAuthCode = Utils.findRequiredViewAsType(source, R.id.tv_input_auth_code, "field 'tvInputAuthCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_get_auth_code, "field 'tv_get_auth_code' and method 'onViewClicked'");
    target.tv_get_auth_code = Utils.castView(view, R.id.tv_get_auth_code, "field 'tv_get_auth_code'", TextView.class);
    getCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_finish, "field 'tvFinish' and method 'onViewClicked'");
    target.tvFinish = Utils.castView(view, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.vertifyCode = Utils.findRequiredViewAsType(source, R.id.vertify_code, "field 'vertifyCode'", VerifyEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputAuthCodeFragment target = this.target;
    // A second unbind throws, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flClose = null;
    target.tvInputAuthCode = null;
    target.tv_get_auth_code = null;
    target.tvFinish = null;
    target.vertifyCode = null;

    // Removing the listeners means a later tap can no longer call into the unbound fragment.
    flCloseView.setOnClickListener(null);
    flCloseView = null;
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    finishView.setOnClickListener(null);
    finishView = null;
  }
}
