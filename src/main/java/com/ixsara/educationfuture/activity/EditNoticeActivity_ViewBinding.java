/*
 * Wires EditNoticeActivity's ekBar, mHeadView and flikerbar fields to views found by id under
 * source, and throws if one is missing or has another type. unbind() nulls the three fields and
 * its own target reference.
 */
package com.ixsara.educationfuture.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.widget.PublishNoticeKeyBorad;
import com.galtalin.baselib.views.HeaderView;

import jiguang.chat.view.FlikerProgressBar;

public class EditNoticeActivity_ViewBinding implements Unbinder {
  private EditNoticeActivity target;

  @UiThread
  public EditNoticeActivity_ViewBinding(EditNoticeActivity target, View source) {
    this.target = target;

    target.ekBar = Utils.findRequiredViewAsType(source, R.id.ek_bar, "field 'ekBar'", PublishNoticeKeyBorad.class);
    target.mHeadView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'mHeadView'", HeaderView.class);
    target.flikerbar = Utils.findRequiredViewAsType(source, R.id.flikerbar, "field 'flikerbar'", FlikerProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditNoticeActivity target = this.target;
    // This check makes unbind single-use; EditNoticeActivity.onDestroy calls it once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ekBar = null;
    target.mHeadView = null;
    target.flikerbar = null;
  }
}
