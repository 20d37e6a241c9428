/*
 * Connects the views of a group chat details layout to the fields and click handlers of a
 * GroupChatDetailsActivity. The constructor finds each view by id in the source view, casts it to
 * the field's type and stores it on the target. It also gives click targets a debouncing listener
 * that calls the matching handler on the target, and keeps those views in its own fields. unbind
 * later uses those fields to detach the listeners and null the target's fields, and it may run
 * only once.
 */
package com.ixsara.educationfuture.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsara.educationfuture.R;

import jiguang.chat.view.CusViewPager;

public class GroupChatDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind uses the null value to detect a
   * second call.
   */
  private GroupChatDetailsActivity target;

  /**
   * This field and the nine below hold the views that received click listeners, so unbind can
   * remove the listeners; each is null after unbind.
   */
  private View rlCheckMembersView;

  private View noDisturbingView;

  private View topGroupSwitchView;

  private View closeView;

  private View quitGroupView;

  private View editGroupNameView;

  private View groupPhotoView;

  private View groupNoticeView;

  private View emptyRecordsView;

  private View galleryView;

  /**
   * Must run before the activity reads any bound field. The required lookups throw as soon as an
   * id is missing or has the wrong type, and their description strings name the field or method
   * involved, so the error points at the layout rather than at a later null field.
   */
  @UiThread
  public GroupChatDetailsActivity_ViewBinding(GroupChatDetailsActivity target, View source) {
    this.target = target;

    // Scratch variable reused for every view that needs both a field and a listener, or only a
    // listener.
    View view;
    target.groupPhoto = Utils.findRequiredViewAsType(source, R.id.group_photo, "field 'groupPhoto'", ImageView.class);
    target.groupPhotoes = Utils.findRequiredViewAsType(source, R.id.group_photoes, "field 'groupPhotoes'", CusViewPager.class);
    target.llPagePoint = Utils.findRequiredViewAsType(source, R.id.ll_page_point, "field 'llPagePoint'", LinearLayout.class);
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'tvGroupName'", TextView.class);
    target.orgName = Utils.findRequiredViewAsType(source, R.id.org_name, "field 'orgName'", TextView.class);
    target.membersNum = Utils.findRequiredViewAsType(source, R.id.members_num, "field 'membersNum'", TextView.class);
    // One lookup serves both the field and the handler; castView then checks the type for the
    // field.
    view = Utils.findRequiredView(source, R.id.rl_check_members, "field 'rlCheckMembers' and method 'onRlCheckMembersClicked'");
    target.rlCheckMembers = Utils.castView(view, R.id.rl_check_members, "field 'rlCheckMembers'", RelativeLayout.class);
    rlCheckMembersView = view;
    // The debouncing listener drops repeat taps that arrive before the first one has been handled,
    // so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRlCheckMembersClicked();
      }
    });
    target.gvMembers = Utils.findRequiredViewAsType(source, R.id.gv_members, "field 'gvMembers'", GridView.class);
    target.noDisturingNoOff = Utils.findRequiredViewAsType(source, R.id.no_disturing_no_off, "field 'noDisturingNoOff'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fl_no_disturbing, "field 'flNoDisturbing' and method 'onViewDisturbingClicked'");
    target.flNoDisturbing = Utils.castView(view, R.id.fl_no_disturbing, "field 'flNoDisturbing'", FrameLayout.class);
    noDisturbingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewDisturbingClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.top_group_switch, "field 'topGroupSwitch' and method 'onViewSwitchClicked'");
    target.topGroupSwitch = Utils.castView(view, R.id.top_group_switch, "field 'topGroupSwitch'", ImageView.class);
    topGroupSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewSwitchClicked();
      }
    });
    target.quitTheGroup = Utils.findRequiredViewAsType(source, R.id.quit_the_group, "field 'quitTheGroup'", TextView.class);
    target.editGroupName = Utils.findRequiredViewAsType(source, R.id.edit_group_name, "field 'editGroupName'", ImageView.class);
    // The close button gets only a listener; the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.close, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // quit_the_group was already bound to quitTheGroup above, so this second lookup returns the
    // same view and only adds the listener; the same holds for edit_group_name and group_photo
    // below.
    view = Utils.findRequiredView(source, R.id.quit_the_group, "method 'onViewQClicked'");
    quitGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewQClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_group_name, "method 'onViewEditClicked'");
    editGroupNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewEditClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.group_photo, "method 'onGroupPhotoClicked'");
    groupPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGroupPhotoClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_group_notice, "method 'onNoticeViewClicked'");
    groupNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoticeViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.empty_chatting_records, "method 'onViewEmptyClicked'");
    emptyRecordsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewEmptyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_gallery, "method 'onGalleryViewClicked'");
    galleryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGalleryViewClicked();
      }
    });
  }

  /**
   * A second call throws IllegalStateException, because the first call sets target to null before
   * anything else.
   */
  @Override
  @CallSuper
  public void unbind() {
    GroupChatDetailsActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Dropping the target's references lets the old view tree be collected while the activity
    // object is still reachable.
    target.groupPhoto = null;
    target.groupPhotoes = null;
    target.llPagePoint = null;
    target.tvGroupName = null;
    target.orgName = null;
    target.membersNum = null;
    target.rlCheckMembers = null;
    target.gvMembers = null;
    target.noDisturingNoOff = null;
    target.flNoDisturbing = null;
    target.topGroupSwitch = null;
    target.quitTheGroup = null;
    target.editGroupName = null;

    // Each listener captures the target, so clearing it also removes the view's path back to the
    // activity.
    rlCheckMembersView.setOnClickListener(null);
    rlCheckMembersView = null;
    noDisturbingView.setOnClickListener(null);
    noDisturbingView = null;
    topGroupSwitchView.setOnClickListener(null);
    topGroupSwitchView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    quitGroupView.setOnClickListener(null);
    quitGroupView = null;
    editGroupNameView.setOnClickListener(null);
    editGroupNameView = null;
    groupPhotoView.setOnClickListener(null);
    groupPhotoView = null;
    groupNoticeView.setOnClickListener(null);
    groupNoticeView = null;
    emptyRecordsView.setOnClickListener(null);
    emptyRecordsView = null;
    galleryView.setOnClickListener(null);
    galleryView = null;
  }
}
