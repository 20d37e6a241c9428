/*
 * Writes StudentClockInRecordActivity's header and calendar list, found under `source`, into the
 * activity, and nulls both in unbind(). No click handlers are bound.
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
 * ButterKnife binding of StudentClockInRecordActivity: the fields it binds, cleared again by unbind.
 */
public class StudentClockInRecordActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor; null after unbind(), which then refuses to run again.
   */
  private StudentClockInRecordActivity target;

  @UiThread
  public StudentClockInRecordActivity_ViewBinding(final StudentClockInRecordActivity target, View source) {
    this.target = target;

    // These ids are camel-case (headerView, rcyClockCalendar); a lookup throws
    // IllegalStateException if the layout does not use exactly these names and classes.
    target.headerView = Utils.findRequiredViewAsType(source, R.id.headerView, "field 'headerView'", WhiteHeaderView.class);
    target.rcyClockCalendar = Utils.findRequiredViewAsType(source, R.id.rcyClockCalendar, "field 'rcyClockCalendar'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentClockInRecordActivity target = this.target;
    // Makes unbind() single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerView = null;
    target.rcyClockCalendar = null;
  }
}
