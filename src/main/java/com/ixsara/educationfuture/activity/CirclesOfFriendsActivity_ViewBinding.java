/*
 * Binds the circle-of-friends screen's views to fields of a CirclesOfFriendsActivity and routes
 * clicks on three buttons to its handler methods. The constructor looks up each view under the
 * given root, casts it to the field's type and stores it on the target. The three clickable views
 * are also kept here so that unbind can detach their listeners. unbind clears the target's view
 * fields and those listeners, and may run only once per instance.
 */
package com.ixsara.educationfuture.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsara.educationfuture.R;

public class CirclesOfFriendsActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null here means the bindings are already
   * cleared, which unbind reports as an error.
   */
  private CirclesOfFriendsActivity target;

  /**
   * Kept only so unbind can remove this view's click listener after the target's field has been
   * cleared.
   */
  private View headerLeftBtnView;

  private View editNoticeView;

  private View updateGroupView;

  @UiThread
  public CirclesOfFriendsActivity_ViewBinding(CirclesOfFriendsActivity target, View source) {
    this.target = target;

    View view;
    // This is a required lookup: ButterKnife throws if the layout lacks this id or the view is not
    // a RecyclerView, so the layout and the field type must stay in sync.
    target.rcyMessages = Utils.findRequiredViewAsType(source, R.id.rcy_messages, "field 'rcyMessages'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.header_left_btn, "field 'headerLeftBtn' and method 'onHeaderLeftBtnClicked'");
    target.headerLeftBtn = Utils.castView(view, R.id.header_left_btn, "field 'headerLeftBtn'", ImageView.class);
    headerLeftBtnView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread's next frame, so a
    // fast double tap calls onHeaderLeftBtnClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeaderLeftBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit_notice, "field 'tvEditNotice' and method 'onTvEditNoticeClicked'");
    target.tvEditNotice = Utils.castView(view, R.id.tv_edit_notice, "field 'tvEditNotice'", ImageView.class);
    editNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvEditNoticeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_update_group, "field 'tvUpdateGroup' and method 'onTvUpdateGroupClicked'");
    target.tvUpdateGroup = Utils.castView(view, R.id.tv_update_group, "field 'tvUpdateGroup'", ImageView.class);
    updateGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvUpdateGroupClicked();
      }
    });
    target.headerRightLayout = Utils.findRequiredViewAsType(source, R.id.header_right_layout, "field 'headerRightLayout'", RelativeLayout.class);
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'headerTitle'", TextView.class);
    target.headerSubLayout = Utils.findRequiredViewAsType(source, R.id.header_sub_layout, "field 'headerSubLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is read into a local before it is nulled, so a second call fails fast instead of
    // touching views that are already cleared.
    CirclesOfFriendsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcyMessages = null;
    target.headerLeftBtn = null;
    target.tvEditNotice = null;
    target.tvUpdateGroup = null;
    target.headerRightLayout = null;
    target.headerTitle = null;
    target.headerSubLayout = null;

    // Removing the listeners drops the anonymous classes' references to the activity, so the views
    // no longer keep it reachable.
    headerLeftBtnView.setOnClickListener(null);
    headerLeftBtnView = null;
    editNoticeView.setOnClickListener(null);
    editNoticeView = null;
    updateGroupView.setOnClickListener(null);
    updateGroupView = null;
  }
}
