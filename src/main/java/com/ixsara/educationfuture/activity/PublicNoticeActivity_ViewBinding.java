/*
 * Wires PublicNoticeActivity's keyboard bar, header and progress bar from a root view, looking
 * each up by id and casting it to the field's declared type. unbind nulls all three fields and
 * throws if it is called a second time.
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

public class PublicNoticeActivity_ViewBinding implements Unbinder {
  private PublicNoticeActivity target;

  @UiThread
  public PublicNoticeActivity_ViewBinding(PublicNoticeActivity target, View source) {
    this.target = target;

    // ButterKnife's required lookup fails if the id is missing from the layout or the view has the
    // wrong type.
    target.ekBar = Utils.findRequiredViewAsType(source, R.id.ek_bar, "field 'ekBar'", PublishNoticeKeyBorad.class);
    target.mHeadView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'mHeadView'", HeaderView.class);
    target.flikerbar = Utils.findRequiredViewAsType(source, R.id.flikerbar, "field 'flikerbar'", FlikerProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublicNoticeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated unbind is caught by the check above.
    this.target = null;

    target.ekBar = null;
    target.mHeadView = null;
    target.flikerbar = null;
  }
}
