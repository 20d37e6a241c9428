/*
 * Puts BaseNoticeFragment's swipe-refresh container and notice list, found under `source`, into
 * the fragment's fields, and nulls them in unbind(). `source` is the view to search, here the
 * fragment's root, and no listeners are set.
 */
package jiguang.chat.activity.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import jiguang.chat.R;

/**
 * ButterKnife binding of BaseNoticeFragment: the fields it binds, cleared again by unbind.
 */
public class BaseNoticeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind(); null makes the next unbind() throw.
   */
  private BaseNoticeFragment target;

  @UiThread
  public BaseNoticeFragment_ViewBinding(final BaseNoticeFragment target, View source) {
    this.target = target;

    // Throws IllegalStateException if swipe_layout is missing or is not a SwipeRefreshLayout.
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.rcyNoticeList = Utils.findRequiredViewAsType(source, R.id.rcy_notice_list, "field 'rcyNoticeList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseNoticeFragment target = this.target;
    // Limits unbind() to a single successful call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout = null;
    target.rcyNoticeList = null;
  }
}
