/*
 * Binds OragnDetailActivity's header, tab strip, pager and send-notice button by id on the UI
 * thread. The button gets a debounced listener that calls onViewClicked. Its view is kept in
 * btnSendNoticeView so unbind can detach the listener after nulling the activity's fields. unbind
 * works once and throws if called again.
 */
package com.ixsara.educationfuture.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsara.educationfuture.R;
import com.galtalin.baselib.views.WhiteHeaderView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import jiguang.chat.view.CircleImageView;

public class OragnDetailActivity_ViewBinding implements Unbinder {
  private OragnDetailActivity target;

  /**
   * Held only to remove the click listener in unbind, after the activity's own btnSendNotice field
   * has been cleared.
   */
  private View btnSendNoticeView;

  @UiThread
  public OragnDetailActivity_ViewBinding(final OragnDetailActivity target, View source) {
    this.target = target;

    View view;
    target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", WhiteHeaderView.class);
    target.classHeader = Utils.findRequiredViewAsType(source, R.id.class_header, "field 'classHeader'", CircleImageView.class);
    target.gradeName = Utils.findRequiredViewAsType(source, R.id.grade_name, "field 'gradeName'", TextView.class);
    target.membersNum = Utils.findRequiredViewAsType(source, R.id.members_num, "field 'membersNum'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", SmartTabLayout.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    // If this id is missing, binding fails here with a message naming both the field and the
    // onViewClicked method.
    view = Utils.findRequiredView(source, R.id.btn_send_notice, "field 'btnSendNotice' and method 'onViewClicked'");
    target.btnSendNotice = Utils.castView(view, R.id.btn_send_notice, "field 'btnSendNotice'", ImageView.class);
    btnSendNoticeView = view;
    // Clicks that arrive before the main thread's next message are dropped, so a quick double tap
    // starts PublishNoitceActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OragnDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerView = null;
    target.classHeader = null;
    target.gradeName = null;
    target.membersNum = null;
    target.tabLayout = null;
    target.vp = null;
    target.btnSendNotice = null;

    // Detaching the listener breaks the view's path to the activity through the anonymous
    // listener.
    btnSendNoticeView.setOnClickListener(null);
    btnSendNoticeView = null;
  }
}
