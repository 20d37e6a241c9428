/*
 * Butter Knife binding for ThirdPartyLoginView: the constructor finds the phone, WeChat and QQ
 * login views in source and routes their clicks to target.onViewClicked. unbind detaches those
 * listeners and drops the references. Each view is kept in a field only so unbind can reach it.
 */
package com.ixsara.educationfuture.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsara.educationfuture.R;

public class ThirdPartyLoginView_ViewBinding implements Unbinder {
  private ThirdPartyLoginView target;

  private View loginByPhoneView;

  private View loginByWxView;

  private View loginByQqView;

  @UiThread
  public ThirdPartyLoginView_ViewBinding(final ThirdPartyLoginView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the string names the bound method for that
    // error message.
    view = Utils.findRequiredView(source, R.id.login_by_phone, "method 'onViewClicked'");
    loginByPhoneView = view;
    // The debouncing listener ignores further clicks until the next frame, so a fast double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_by_wechat, "method 'onViewClicked'");
    loginByWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_by_qq, "method 'onViewClicked'");
    loginByQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    loginByPhoneView.setOnClickListener(null);
    loginByPhoneView = null;
    loginByWxView.setOnClickListener(null);
    loginByWxView = null;
    loginByQqView.setOnClickListener(null);
    loginByQqView = null;
  }
}
