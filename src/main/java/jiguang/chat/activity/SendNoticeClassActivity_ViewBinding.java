/*
 * Assigns SendNoticeClassActivity's class list and header view from `source` to the activity, and
 * clears both in unbind(). No listeners are involved.
 */
package jiguang.chat.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import android.support.v7.widget.RecyclerView;
import com.galtalin.baselib.views.WhiteHeaderView;
import jiguang.chat.R;

/**
 * ButterKnife binding of SendNoticeClassActivity: the fields it binds, cleared again by unbind.
 */
public class SendNoticeClassActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind(), which the next unbind() call detects.
   */
  private SendNoticeClassActivity target;

  @UiThread
  public SendNoticeClassActivity_ViewBinding(final SendNoticeClassActivity target, View source) {
    this.target = target;

    // Throws IllegalStateException if rcy_class_list is missing or is not a RecyclerView.
    target.rcyClassList = Utils.findRequiredViewAsType(source, R.id.rcy_class_list, "field 'rcyClassList'", RecyclerView.class);
    target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", WhiteHeaderView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendNoticeClassActivity target = this.target;
    // Guards against a repeated unbind(); only the first call clears the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcyClassList = null;
    target.headerView = null;
  }
}
