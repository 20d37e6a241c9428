/*
 * Connects EditHomePageTabActivity's @BindView fields to views under source. The constructor looks
 * up the two GridViews and the HeaderView by id and throws if one is missing or has another type.
 * unbind() nulls those fields and its own target.
 */
package com.ixsara.educationfuture.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsara.educationfuture.R;
import com.galtalin.baselib.views.HeaderView;

public class EditHomePageTabActivity_ViewBinding implements Unbinder {
  private EditHomePageTabActivity target;

  @UiThread
  public EditHomePageTabActivity_ViewBinding(EditHomePageTabActivity target, View source) {
    this.target = target;

    target.keyChannel = Utils.findRequiredViewAsType(source, R.id.key_channel, "field 'keyChannel'", GridView.class);
    target.totalChannel = Utils.findRequiredViewAsType(source, R.id.total_channel, "field 'totalChannel'", GridView.class);
    target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", HeaderView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditHomePageTabActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind() hits the null check and throws
    // IllegalStateException.
    this.target = null;

    target.keyChannel = null;
    target.totalChannel = null;
    target.headerView = null;
  }
}
