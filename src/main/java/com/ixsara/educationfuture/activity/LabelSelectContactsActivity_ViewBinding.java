/*
 * Connects each annotated view field of LabelSelectContactsActivity to the view with the same id
 * under source, and releases them again in unbind. Utils.findRequiredViewAsType checks that the
 * view exists and has the expected class, so a layout missing one of these ids fails during
 * binding rather than leaving a null field.
 */
package com.ixsara.educationfuture.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.widget.ViewPagerSlide;
import com.galtalin.baselib.views.HeaderView;

public class LabelSelectContactsActivity_ViewBinding implements Unbinder {
  private LabelSelectContactsActivity activity;

  /**
   * Must run on the UI thread before any code reads these fields; the activity reaches it through
   * ButterKnife.bind in onCreate, right after setContentView.
   */
  @UiThread
  public LabelSelectContactsActivity_ViewBinding(LabelSelectContactsActivity activity,
      View source) {
    this.activity = activity;
    activity.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", HeaderView.class);
    activity.rg_left = Utils.findRequiredViewAsType(source, R.id.rg_left, "field 'rg_left'", RadioButton.class);
    activity.rg_center = Utils.findRequiredViewAsType(source, R.id.rg_center, "field 'rg_center'", RadioButton.class);
    activity.rg_right = Utils.findRequiredViewAsType(source, R.id.rg_right, "field 'rg_right'", RadioButton.class);
    activity.mGroupContainer = Utils.findRequiredViewAsType(source, R.id.group_container, "field 'mGroupContainer'", RadioGroup.class);
    activity.viewPager = Utils.findRequiredViewAsType(source, R.id.teacher_school_container_viewpager, "field 'viewPager'", ViewPagerSlide.class);
    activity.selected_num = Utils.findRequiredViewAsType(source, R.id.selected_num, "field 'selected_num'", TextView.class);
    activity.selected_confirm = Utils.findRequiredViewAsType(source, R.id.selected_confirm, "field 'selected_confirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulls every bound field; a second call throws because activity has already been cleared.
    LabelSelectContactsActivity activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;
    activity.headerView = null;
    activity.rg_left = null;
    activity.rg_center = null;
    activity.rg_right = null;
    activity.mGroupContainer = null;
    activity.viewPager = null;
    activity.selected_num = null;
    activity.selected_confirm = null;
  }
}
