/*
 * Connects the views of the group details layout to the fields and click handlers of
 * GroupDetailsActivity. The constructor finds each view by id in the source view, type-checks it
 * and assigns it to the target. It also gives click targets a debouncing listener that calls the
 * matching @OnClick method, and keeps those views in its own fields. unbind then removes those
 * listeners and nulls the target's fields; a second call throws.
 */
package com.ixsara.educationfuture.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsara.educationfuture.R;

import jiguang.chat.view.MyGridView;

public class GroupDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by the first unbind, which is how a repeated call is detected.
   */
  private GroupDetailsActivity target;

  /**
   * This field and the seven below hold the views given click listeners, so unbind can detach
   * them.
   */
  private View groupPhotoView;

  private View topGroupSwitchView;

  private View transferManagementView;

  private View rlCheckMembersView;

  private View updateClassMemberView;

  private View closeView;

  private View galleryView;

  private View groupNoticeView;

  /**
   * Every lookup is a required one, so a missing or mistyped view fails here with a message naming
   * the field or method. The activity's fields are valid only after this constructor returns.
   */
  @UiThread
  public GroupDetailsActivity_ViewBinding(GroupDetailsActivity target, View source) {
    this.target = target;

    View view;
    // group_photo is both a field and a click target, so one lookup feeds the cast and the
    // listener.
    view = Utils.findRequiredView(source, R.id.group_photo, "field 'groupPhoto' and method 'onGroupPhotoClicked'");
    target.groupPhoto = Utils.castView(view, R.id.group_photo, "field 'groupPhoto'", ImageView.class);
    groupPhotoView = view;
    // The debouncing listener lets only the first of several rapid taps through, so handlers such
    // as openAlbum do not start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGroupPhotoClicked();
      }
    });
    target.groupName = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'groupName'", TextView.class);
    target.orgName = Utils.findRequiredViewAsType(source, R.id.org_name, "field 'orgName'", TextView.class);
    target.gvMembers = Utils.findRequiredViewAsType(source, R.id.gv_members, "field 'gvMembers'", MyGridView.class);
    target.membersNum = Utils.findRequiredViewAsType(source, R.id.members_num, "field 'membersNum'", TextView.class);
    target.groupPhotoes = Utils.findRequiredViewAsType(source, R.id.group_photoes, "field 'groupPhotoes'", ViewPager.class);
    target.llPagePoint = Utils.findRequiredViewAsType(source, R.id.ll_page_point, "field 'llPagePoint'", LinearLayout.class);
    // The pin switch's drawable is set by the activity; this listener only forwards the tap to the
    // toggle.
    view = Utils.findRequiredView(source, R.id.top_group_switch, "field 'topGroupSwitch' and method 'onTopGroupSwitchClicked'");
    target.topGroupSwitch = Utils.castView(view, R.id.top_group_switch, "field 'topGroupSwitch'", ImageView.class);
    topGroupSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTopGroupSwitchClicked();
      }
    });
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv1, "field 'iv1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.transfer_management_riht, "field 'transferManagementRiht' and method 'onViewClicked'");
    target.transferManagementRiht = Utils.castView(view, R.id.transfer_management_riht, "field 'transferManagementRiht'", FrameLayout.class);
    transferManagementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_check_members, "field 'rlCheckMembers' and method 'onRlCheckMembersClicked'");
    target.rlCheckMembers = Utils.castView(view, R.id.rl_check_members, "field 'rlCheckMembers'", RelativeLayout.class);
    rlCheckMembersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlCheckMembersClicked();
      }
    });
    // The update button is also a field, because the activity changes its text and state while a
    // request runs.
    view = Utils.findRequiredView(source, R.id.update_class_member, "field 'updateClassMember' and method 'onUpdateViewClicked'");
    target.updateClassMember = Utils.castView(view, R.id.update_class_member, "field 'updateClassMember'", TextView.class);
    updateClassMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpdateViewClicked();
      }
    });
    target.flLoading = Utils.findRequiredViewAsType(source, R.id.fl_loading, "field 'flLoading'", FrameLayout.class);
    // close, rl_gallery and rl_group_notice have no fields; they are found only to attach
    // listeners.
    view = Utils.findRequiredView(source, R.id.close, "method 'onCloseClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_gallery, "method 'onRlGalleryClicked'");
    galleryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlGalleryClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_group_notice, "method 'onGroupViewClicked'");
    groupNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGroupViewClicked();
      }
    });
  }

  /**
   * Called from the activity's onDestroy. Clearing the target first makes any second call fail the
   * check above.
   */
  @Override
  @CallSuper
  public void unbind() {
    GroupDetailsActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // After this the activity's bound fields are null, so callbacks that arrive later and touch
    // them would hit nulls.
    target.groupPhoto = null;
    target.groupName = null;
    target.orgName = null;
    target.gvMembers = null;
    target.membersNum = null;
    target.groupPhotoes = null;
    target.llPagePoint = null;
    target.topGroupSwitch = null;
    target.iv1 = null;
    target.transferManagementRiht = null;
    target.rlCheckMembers = null;
    target.updateClassMember = null;
    target.flLoading = null;

    // Each listener captures the target, so removing it drops the view's reference to the
    // activity.
    groupPhotoView.setOnClickListener(null);
    groupPhotoView = null;
    topGroupSwitchView.setOnClickListener(null);
    topGroupSwitchView = null;
    transferManagementView.setOnClickListener(null);
    transferManagementView = null;
    rlCheckMembersView.setOnClickListener(null);
    rlCheckMembersView = null;
    updateClassMemberView.setOnClickListener(null);
    updateClassMemberView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    galleryView.setOnClickListener(null);
    galleryView = null;
    groupNoticeView.setOnClickListener(null);
    groupNoticeView = null;
  }
}
