/*
 * Binds the fragment's calendar RecyclerView to the view with id rcy_clock_calendar inside the
 * given root view, and fails if that view is missing or of the wrong type. unbind clears both the
 * field and the link to the fragment. Calling unbind a second time throws IllegalStateException.
 */
package jiguang.chat.activity.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jiguang.chat.R;

public class ClockCalendarFragment_ViewBinding implements Unbinder {
  private ClockCalendarFragment target;

  @UiThread
  public ClockCalendarFragment_ViewBinding(ClockCalendarFragment target, View source) {
    this.target = target;

    target.rcyClockCalendar = Utils.findRequiredViewAsType(source, R.id.rcy_clock_calendar, "field 'rcyClockCalendar'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClockCalendarFragment target = this.target;
    // A null target means unbind already ran, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcyClockCalendar = null;
  }
}
