package jiguang.chat.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.galtalin.baselib.views.WhiteHeaderView;
import jiguang.chat.R;

/**
 * Binds the views and click handlers that SendNoticeClassActivity names by annotation, as ButterKnife finds
 * them by the class name; unbind() clears them.
 */
public class SendNoticeClassActivity_ViewBinding implements Unbinder {
  private SendNoticeClassActivity target;

  @UiThread
  public SendNoticeClassActivity_ViewBinding(final SendNoticeClassActivity target, View source) {
    this.target = target;

    target.rcyClassList = Utils.findRequiredViewAsType(source, R.id.rcy_class_list, "field 'rcyClassList'", RecyclerView.class);
    target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", WhiteHeaderView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendNoticeClassActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcyClassList = null;
    target.headerView = null;
  }
}
