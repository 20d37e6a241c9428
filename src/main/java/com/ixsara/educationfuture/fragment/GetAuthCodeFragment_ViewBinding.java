/*
 * Connects GetAuthCodeFragment's five view fields to views in the given root. Clicks on the close
 * view, the request button and the notice text all go to the fragment's single
 * onViewClicked(View), which tells them apart by the clicked view's id. The three clicked views
 * are kept here so unbind can detach their listeners after nulling the fragment's fields. unbind
 * may run only once.
 */
package com.ixsara.educationfuture.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsara.educationfuture.R;

public class GetAuthCodeFragment_ViewBinding implements Unbinder {
  private GetAuthCodeFragment target;

  private View viewFlClose;

  private View viewTvGetAuthCode;

  private View viewTvNotice;

  @UiThread
  public GetAuthCodeFragment_ViewBinding(final GetAuthCodeFragment target, View source) {
    this.target = target;

    View view;
    // Lookups throw with the quoted description when an id is missing or the view has the wrong
    // type.
    view = Utils.findRequiredView(source, R.id.fl_close, "field 'flClose' and method 'onViewClicked'");
    target.flClose = Utils.castView(view, R.id.fl_close, "field 'flClose'", FrameLayout.class);
    viewFlClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed on so its id picks the branch in onViewClicked.
        target.onViewClicked(v);
      }
    });
    // etInputNum and title are fields only, with no listener.
    target.etInputNum = Utils.findRequiredViewAsType(source, R.id.et_input_num, "field 'etInputNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_get_auth_code, "field 'tvGetAuthCode' and method 'onViewClicked'");
    target.tvGetAuthCode = Utils.castView(view, R.id.tv_get_auth_code, "field 'tvGetAuthCode'", TextView.class);
    viewTvGetAuthCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_notice, "field 'tvNotice' and method 'onViewClicked'");
    target.tvNotice = Utils.castView(view, R.id.tv_notice, "field 'tvNotice'", TextView.class);
    viewTvNotice = view;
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
    GetAuthCodeFragment target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flClose = null;
    target.etInputNum = null;
    target.tvGetAuthCode = null;
    target.title = null;
    target.tvNotice = null;

    viewFlClose.setOnClickListener(null);
    viewFlClose = null;
    viewTvGetAuthCode.setOnClickListener(null);
    viewTvGetAuthCode = null;
    viewTvNotice.setOnClickListener(null);
    viewTvNotice = null;
  }
}
