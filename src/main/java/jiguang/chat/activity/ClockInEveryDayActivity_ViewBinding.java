package jiguang.chat.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.galtalin.baselib.views.WhiteHeaderView;
import jiguang.chat.R;

/**
 * ButterKnife binding of ClockInEveryDayActivity: the fields it binds and the clicks it handles, cleared again by unbind.
 */
public class ClockInEveryDayActivity_ViewBinding implements Unbinder {
  private ClockInEveryDayActivity target;
  private View view0;

  @UiThread
  public ClockInEveryDayActivity_ViewBinding(final ClockInEveryDayActivity target, View source) {
    this.target = target;

    View view;
    target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", WhiteHeaderView.class);
    target.llCheckStatistic = Utils.findRequiredViewAsType(source, R.id.ll_check_statistic, "field 'llCheckStatistic'", LinearLayout.class);
    target.llPunchInfo = Utils.findRequiredViewAsType(source, R.id.ll_punch_info, "field 'llPunchInfo'", View.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", View.class);
    target.punchUserNum = Utils.findRequiredViewAsType(source, R.id.punch_user_num, "field 'punchUserNum'", TextView.class);
    target.rcyRecord = Utils.findRequiredViewAsType(source, R.id.rcy_record, "field 'rcyRecord'", RecyclerView.class);
    target.resultsNum = Utils.findRequiredViewAsType(source, R.id.results_num, "field 'resultsNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_check_statistic, "method 'onViewClicked'");
    view0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ClockInEveryDayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerView = null;
    target.llCheckStatistic = null;
    target.llPunchInfo = null;
    target.loadingView = null;
    target.punchUserNum = null;
    target.rcyRecord = null;
    target.resultsNum = null;

    view0.setOnClickListener(null);
    view0 = null;
  }
}
