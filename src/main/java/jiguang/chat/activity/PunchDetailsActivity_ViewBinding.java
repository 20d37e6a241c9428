/*
 * Fills twelve fields of PunchDetailsActivity with views found under `source`: header, app bar,
 * pager, tabs and several text views. It also sends clicks on the details and statistic texts to
 * two activity methods. unbind() nulls the fields and removes both listeners, and a second
 * unbind() throws.
 */
package jiguang.chat.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.TextView;
import com.galtalin.baselib.views.WhiteHeaderView;
import jiguang.chat.R;

/**
 * ButterKnife binding of PunchDetailsActivity: the fields it binds and the clicks it handles, cleared again by unbind.
 */
public class PunchDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind(); null is how unbind() detects a second call.
   */
  private PunchDetailsActivity target;
  /**
   * view0 holds the details view and view1 the statistic view, so unbind() can remove their
   * listeners.
   */
  private View view0;
  private View view1;

  @UiThread
  public PunchDetailsActivity_ViewBinding(final PunchDetailsActivity target, View source) {
    this.target = target;

    View view;
    // Each typed lookup throws IllegalStateException if its id is missing under `source` or the
    // view has another class.
    target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", WhiteHeaderView.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvFrequency = Utils.findRequiredViewAsType(source, R.id.tv_frequency, "field 'tvFrequency'", TextView.class);
    // check_details is both a TextView field here and, at 284, the view whose click calls
    // onCheckDetailsClicked. check_statistic (279 and 292) follows the same pattern.
    target.checkDetails = Utils.findRequiredViewAsType(source, R.id.check_details, "field 'checkDetails'", TextView.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.checkStatistic = Utils.findRequiredViewAsType(source, R.id.check_statistic, "field 'checkStatistic'", TextView.class);
    target.sendUserAndTime = Utils.findRequiredViewAsType(source, R.id.send_user_and_time, "field 'sendUserAndTime'", TextView.class);
    target.remainingTime = Utils.findRequiredViewAsType(source, R.id.remaining_time, "field 'remainingTime'", TextView.class);
    target.punchUserNum = Utils.findRequiredViewAsType(source, R.id.punch_user_num, "field 'punchUserNum'", TextView.class);
    target.resultsNum = Utils.findRequiredViewAsType(source, R.id.results_num, "field 'resultsNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.check_details, "method 'onCheckDetailsClicked'");
    view0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Forwards through the final constructor argument, so the call does not depend on
        // this.target; unbind() stops it by removing the listener.
        target.onCheckDetailsClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.check_statistic, "method 'onCheckStatisticClicked'");
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckStatisticClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PunchDetailsActivity target = this.target;
    // Clearing target before the other steps makes a second call fail here instead of on the
    // nulled view0 and view1.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerView = null;
    target.appbar = null;
    target.tvTitle = null;
    target.tvFrequency = null;
    target.checkDetails = null;
    target.viewpager = null;
    target.tabLayout = null;
    target.checkStatistic = null;
    target.sendUserAndTime = null;
    target.remainingTime = null;
    target.punchUserNum = null;
    target.resultsNum = null;

    view0.setOnClickListener(null);
    view0 = null;

    view1.setOnClickListener(null);
    view1 = null;
  }
}
