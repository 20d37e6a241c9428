/*
 * Assigns four views of TransferMasterActivity's layout to the activity: header, the transfer
 * text, the current-administrator input, and the new-administrator text. It also forwards clicks
 * on the transfer text to onViewClicked. unbind() nulls the four fields, removes that one
 * listener, and can run only once.
 */
package jiguang.chat.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.galtalin.baselib.views.WhiteHeaderView;
import jiguang.chat.R;

/**
 * Binds the views and click handlers that TransferMasterActivity names by annotation, as ButterKnife finds
 * them by the class name; unbind() clears them.
 */
public class TransferMasterActivity_ViewBinding implements Unbinder {
  private TransferMasterActivity target;
  /**
   * Keeps the clickable transfer view so unbind() can remove its listener after the activity's
   * field is nulled.
   */
  private View viewTransferManagementRiht;

  @UiThread
  public TransferMasterActivity_ViewBinding(final TransferMasterActivity target, View source) {
    this.target = target;

    View view;
    target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", WhiteHeaderView.class);
    // transfer_management_riht is looked up twice, here as a TextView field and at 719 as a click
    // target; both lookups return the same view.
    target.transferManagementRiht = Utils.findRequiredViewAsType(source, R.id.transfer_management_riht, "field 'transferManagementRiht'", TextView.class);
    target.etCurrentAdministrator = Utils.findRequiredViewAsType(source, R.id.et_current_administrator, "field 'etCurrentAdministrator'", EditText.class);
    target.newAdminstratorInfo = Utils.findRequiredViewAsType(source, R.id.new_adminstrator_info, "field 'newAdminstratorInfo'", TextView.class);
    // The untyped lookup still throws IllegalStateException if the id is gone, naming the handler
    // method in the message.
    view = Utils.findRequiredView(source, R.id.transfer_management_riht, "method 'onViewClicked'");
    viewTransferManagementRiht = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Invoked through the final constructor argument, not this.target, so it keeps working
        // until the listener is removed.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TransferMasterActivity target = this.target;
    // A second unbind() throws here, before reaching viewTransferManagementRiht, which the first
    // call set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerView = null;
    target.transferManagementRiht = null;
    target.etCurrentAdministrator = null;
    target.newAdminstratorInfo = null;

    // Removing the listener drops the view's reference to the anonymous listener, which holds the
    // activity.
    viewTransferManagementRiht.setOnClickListener(null);
    viewTransferManagementRiht = null;
  }
}
