/*
 * Binds the personal-center layout's views into a PersonalCenterFragment's fields and routes
 * clicks from eleven of them to the fragment's single onViewClicked(View) handler, which tells
 * them apart by the clicked view. The constructor looks up every view in source and fails fast if
 * a required ID is missing. It stores each clickable view both on the fragment and in a field of
 * this object, then attaches a listener. unbind() undoes this once: it nulls the fragment's
 * fields, detaches every listener it attached, and rejects a second call.
 */
package com.ixsara.educationfuture.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsara.educationfuture.R;

public class PersonalCenterFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the bindings; unbind() sets it to null, which is how a repeated unbind
   * is detected.
   */
  private PersonalCenterFragment target;

  /**
   * Each view* field keeps a clickable view so that unbind() can still remove its listener after
   * the fragment's own field for that view has been nulled.
   */
  private View viewPersonalCenterHead;

  private View viewPersonalName;

  private View viewHelpCenter;

  private View viewCheckUpdate;

  private View viewModifyPassword;

  private View viewRoleManagement;

  private View viewStudentManagement;

  private View viewQrCode;

  private View viewPersonalDetails;

  private View viewSwitchAccount;

  private View viewLogout;

  @UiThread
  public PersonalCenterFragment_ViewBinding(final PersonalCenterFragment target, View source) {
    this.target = target;

    // findRequiredView throws IllegalStateException naming the quoted field when the ID is absent
    // from source, so a layout missing any of these views fails here rather than with a later
    // NullPointerException.
    target.personal_head_layout = Utils.findRequiredView(source, R.id.personal_head_layout, "field 'personal_head_layout'");
    View view;
    // The view is looked up once, cast for the typed field, and the same untyped reference is kept
    // for unbinding; castView throws if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.personal_center_head, "field 'personal_center_head' and method 'onViewClicked'");
    target.personal_center_head = Utils.castView(view, R.id.personal_center_head, "field 'personal_center_head'", ImageView.class);
    this.viewPersonalCenterHead = view;
    // Every clickable view here forwards to the same onViewClicked and passes the clicked view, so
    // the fragment must branch on its ID. DebouncingOnClickListener ignores clicks that arrive
    // before the previous click's re-enable has run on the main thread, so a quick double tap
    // produces one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_name, "field 'personal_name' and method 'onViewClicked'");
    target.personal_name = Utils.castView(view, R.id.personal_name, "field 'personal_name'", TextView.class);
    this.viewPersonalName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Display-only views are bound with a type check but get no listener, so unbind() only nulls
    // them.
    target.personal_department = Utils.findRequiredViewAsType(source, R.id.personal_department, "field 'personal_department'", TextView.class);
    target.personal_phone = Utils.findRequiredViewAsType(source, R.id.personal_phone, "field 'personal_phone'", TextView.class);
    // From here on, the clickable rows are held on the fragment as plain Views, so no cast is done
    // and only the listener matters.
    view = Utils.findRequiredView(source, R.id.help_center, "field 'help_center' and method 'onViewClicked'");
    target.help_center = view;
    this.viewHelpCenter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_update, "field 'check_update' and method 'onViewClicked'");
    target.check_update = view;
    this.viewCheckUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.app_version = Utils.findRequiredViewAsType(source, R.id.app_version, "field 'app_version'", TextView.class);
    target.app_update_flag = Utils.findRequiredViewAsType(source, R.id.app_update_flag, "field 'app_update_flag'", TextView.class);
    view = Utils.findRequiredView(source, R.id.modify_password, "field 'modify_password' and method 'onViewClicked'");
    target.modify_password = view;
    this.viewModifyPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The quoted field name differs from the ID (roleManagement versus role_management); the
    // string is used only in the error text.
    view = Utils.findRequiredView(source, R.id.role_management, "field 'roleManagement' and method 'onViewClicked'");
    target.roleManagement = view;
    this.viewRoleManagement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.student_management, "field 'studentManagement' and method 'onViewClicked'");
    target.studentManagement = view;
    this.viewStudentManagement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.QR_code, "field 'QR_code' and method 'onViewClicked'");
    target.QR_code = view;
    this.viewQrCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal_details, "field 'personalDetails' and method 'onViewClicked'");
    target.personalDetails = view;
    this.viewPersonalDetails = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_account, "field 'switchAccount' and method 'onViewClicked'");
    target.switchAccount = view;
    this.viewSwitchAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.logout, "field 'logout' and method 'onViewClicked'");
    target.logout = view;
    this.viewLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // cardView and gv complete the binding; the menu GridView gets no listener here, so any item
    // clicks on it are not wired by this class.
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CardView.class);
    target.gv = Utils.findRequiredViewAsType(source, R.id.gv_menu, "field 'gv'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local and clears the field first, so a second call finds null and throws
    // instead of touching the views again.
    PersonalCenterFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulls every field the constructor set on the fragment, so the fragment holds no views from
    // the released layout.
    target.personal_head_layout = null;
    target.personal_center_head = null;
    target.personal_name = null;
    target.personal_department = null;
    target.personal_phone = null;
    target.help_center = null;
    target.check_update = null;
    target.app_version = null;
    target.app_update_flag = null;
    target.modify_password = null;
    target.roleManagement = null;
    target.studentManagement = null;
    target.QR_code = null;
    target.personalDetails = null;
    target.switchAccount = null;
    target.logout = null;
    target.cardView = null;
    target.gv = null;

    // Listeners are removed through the view* fields because the fragment's fields were just
    // nulled; each anonymous listener references the fragment, so a listener left attached would
    // keep the fragment reachable from its view.
    this.viewPersonalCenterHead.setOnClickListener(null);
    this.viewPersonalCenterHead = null;
    this.viewPersonalName.setOnClickListener(null);
    this.viewPersonalName = null;
    this.viewHelpCenter.setOnClickListener(null);
    this.viewHelpCenter = null;
    this.viewCheckUpdate.setOnClickListener(null);
    this.viewCheckUpdate = null;
    this.viewModifyPassword.setOnClickListener(null);
    this.viewModifyPassword = null;
    this.viewRoleManagement.setOnClickListener(null);
    this.viewRoleManagement = null;
    this.viewStudentManagement.setOnClickListener(null);
    this.viewStudentManagement = null;
    this.viewQrCode.setOnClickListener(null);
    this.viewQrCode = null;
    this.viewPersonalDetails.setOnClickListener(null);
    this.viewPersonalDetails = null;
    this.viewSwitchAccount.setOnClickListener(null);
    this.viewSwitchAccount = null;
    this.viewLogout.setOnClickListener(null);
    this.viewLogout = null;
  }
}
