package jiguang.chat.activity.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import jiguang.chat.R;

/**
 * Binds the views and click handlers that BaseNoticeFragment names by annotation, as ButterKnife finds
 * them by the class name; unbind() clears them.
 */
public class BaseNoticeFragment_ViewBinding implements Unbinder {
  private BaseNoticeFragment target;

  @UiThread
  public BaseNoticeFragment_ViewBinding(final BaseNoticeFragment target, View source) {
    this.target = target;

    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.rcyNoticeList = Utils.findRequiredViewAsType(source, R.id.rcy_notice_list, "field 'rcyNoticeList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseNoticeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout = null;
    target.rcyNoticeList = null;
  }
}
