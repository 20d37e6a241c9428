/*
 * Binds the two views of LabelSelectAllFragment out of an inflated layout and later clears them.
 * The constructor looks up the list and the checkbox by id and assigns them straight into the
 * fragment's fields. The unbind method may run only once: it nulls the target first, so a second
 * call throws.
 */
package com.ixsara.educationfuture.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.widget.ListViewForScrollView;

public class LabelSelectAllFragment_ViewBinding implements Unbinder {
  private LabelSelectAllFragment target;

  @UiThread
  public LabelSelectAllFragment_ViewBinding(LabelSelectAllFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, when the id is absent from source or
    // the view is not a ListViewForScrollView.
    target.lv_listView = Utils.findRequiredViewAsType(source, R.id.lv_listView, "field 'lv_listView'", ListViewForScrollView.class);
    target.all_department_checkbox = Utils.findRequiredViewAsType(source, R.id.all_department_checkbox, "field 'all_department_checkbox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LabelSelectAllFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv_listView = null;
    target.all_department_checkbox = null;
  }
}
