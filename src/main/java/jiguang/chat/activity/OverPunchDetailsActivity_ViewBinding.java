package jiguang.chat.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.TextView;
import com.galtalin.baselib.views.WhiteHeaderView;
import jiguang.chat.R;

/**
 * ButterKnife binding of OverPunchDetailsActivity: the fields it binds, cleared again by unbind.
 */
public class OverPunchDetailsActivity_ViewBinding implements Unbinder {
  private OverPunchDetailsActivity target;

  @UiThread
  public OverPunchDetailsActivity_ViewBinding(final OverPunchDetailsActivity target, View source) {
    this.target = target;

    target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", WhiteHeaderView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.resultsNum = Utils.findRequiredViewAsType(source, R.id.results_num, "field 'resultsNum'", TextView.class);
    target.attendanceNum = Utils.findRequiredViewAsType(source, R.id.attendance_num, "field 'attendanceNum'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.timeSpan = Utils.findRequiredViewAsType(source, R.id.time_span, "field 'timeSpan'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OverPunchDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerView = null;
    target.tvTitle = null;
    target.appbar = null;
    target.resultsNum = null;
    target.attendanceNum = null;
    target.tabLayout = null;
    target.viewpager = null;
    target.timeSpan = null;
  }
}
