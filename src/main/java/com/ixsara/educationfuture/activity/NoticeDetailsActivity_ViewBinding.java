/*
 * Connects a NoticeDetailsActivity to the views in its inflated layout. The constructor looks up
 * each required view by id, casts it and stores it in the activity's fields. It also attaches
 * debounced click listeners that forward to the activity's handlers for the edit-more icon, the
 * confirmation status and the confirm button. The three clickable views are also kept here so
 * unbind can detach their listeners. Binding happens on the UI thread, and unbind works only once;
 * a second call throws.
 */
package com.ixsara.educationfuture.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsara.educationfuture.R;
import com.galtalin.baselib.views.HeaderView;

import jiguang.chat.view.MyGridView;

public class NoticeDetailsActivity_ViewBinding implements Unbinder {
  private NoticeDetailsActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; the two View fields below serve the
   * same purpose for their views.
   */
  private View editMoreView;

  private View statusOfConfirmView;

  private View tvConfirmView;

  @UiThread
  public NoticeDetailsActivity_ViewBinding(final NoticeDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", HeaderView.class);
    target.userProfile = Utils.findRequiredViewAsType(source, R.id.user_profile, "field 'userProfile'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.msgTime = Utils.findRequiredViewAsType(source, R.id.msg_time, "field 'msgTime'", TextView.class);
    // findRequiredView fails here with a message naming both the field and the handler method when
    // the id is not in the layout, so a layout change that drops this view breaks binding at
    // construction rather than later.
    view = Utils.findRequiredView(source, R.id.iv_edit_more, "field 'ivEditMore' and method 'onIvEditMoreClicked'");
    target.ivEditMore = Utils.castView(view, R.id.iv_edit_more, "field 'ivEditMore'", ImageView.class);
    editMoreView = view;
    // DebouncingOnClickListener drops further clicks on debounced views until the main thread's
    // next message runs, so a fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Only this handler receives the clicked view; the other two take no arguments.
        target.onIvEditMoreClicked(p0);
      }
    });
    target.msgTitle = Utils.findRequiredViewAsType(source, R.id.msg_title, "field 'msgTitle'", TextView.class);
    target.msgContent = Utils.findRequiredViewAsType(source, R.id.msg_content, "field 'msgContent'", TextView.class);
    target.gvAttachment = Utils.findRequiredViewAsType(source, R.id.gv_attachment, "field 'gvAttachment'", MyGridView.class);
    view = Utils.findRequiredView(source, R.id.status_of_confirm, "field 'statusOfConfirm' and method 'onStatusOfConfirmClicked'");
    target.statusOfConfirm = Utils.castView(view, R.id.status_of_confirm, "field 'statusOfConfirm'", TextView.class);
    statusOfConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStatusOfConfirmClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onTvConfirmClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvConfirmClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeDetailsActivity target = this.target;
    // Clearing target first marks the binding as released, so a repeated unbind stops at this
    // check instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerView = null;
    target.userProfile = null;
    target.userName = null;
    target.msgTime = null;
    target.ivEditMore = null;
    target.msgTitle = null;
    target.msgContent = null;
    target.gvAttachment = null;
    target.statusOfConfirm = null;
    target.tvConfirm = null;

    // Removing the listeners drops the anonymous classes that capture the activity, so these views
    // no longer reference it.
    editMoreView.setOnClickListener(null);
    editMoreView = null;
    statusOfConfirmView.setOnClickListener(null);
    statusOfConfirmView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
