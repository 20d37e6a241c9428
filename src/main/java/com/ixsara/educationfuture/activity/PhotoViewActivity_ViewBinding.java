/*
 * Wires the three view fields of PhotoViewActivity from a root view, looking each one up by id and
 * casting it to the field's declared type. unbind then nulls those fields, and it may be called
 * only once per binding.
 */
package com.ixsara.educationfuture.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.widget.CusViewPager;

import jiguang.chat.view.FlikerProgressBar;

public class PhotoViewActivity_ViewBinding implements Unbinder {
  private PhotoViewActivity target;

  @UiThread
  public PhotoViewActivity_ViewBinding(PhotoViewActivity target, View source) {
    this.target = target;

    // ButterKnife's required lookup fails if the id is absent from the layout or the view has a
    // different type.
    target.flikerbar = Utils.findRequiredViewAsType(source, R.id.flikerbar, "field 'flikerbar'", FlikerProgressBar.class);
    target.groupPhotoes = Utils.findRequiredViewAsType(source, R.id.group_photoes, "field 'groupPhotoes'", CusViewPager.class);
    target.showPictureTxtview = Utils.findRequiredViewAsType(source, R.id.show_picture_txtview, "field 'showPictureTxtview'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoViewActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any later unbind call hits the check above.
    this.target = null;

    target.flikerbar = null;
    target.groupPhotoes = null;
    target.showPictureTxtview = null;
  }
}
