package jiguang.chat.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.galtalin.baselib.views.WhiteHeaderView;
import jiguang.chat.R;

/**
 * Binds the views and click handlers that AnnouncementOfStatisticsActivity names by annotation, as ButterKnife finds
 * them by the class name; unbind() clears them.
 */
public class AnnouncementOfStatisticsActivity_ViewBinding implements Unbinder {
  private AnnouncementOfStatisticsActivity target;
  private View viewTvRemind;

  @UiThread
  public AnnouncementOfStatisticsActivity_ViewBinding(final AnnouncementOfStatisticsActivity target, View source) {
    this.target = target;

    View view;
    target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", WhiteHeaderView.class);
    target.btnReaded = Utils.findRequiredViewAsType(source, R.id.btn_readed, "field 'btnReaded'", RadioButton.class);
    target.btnUnread = Utils.findRequiredViewAsType(source, R.id.btn_unread, "field 'btnUnread'", RadioButton.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    target.tvReadNum = Utils.findRequiredViewAsType(source, R.id.tv_read_num, "field 'tvReadNum'", TextView.class);
    target.tvRemind = Utils.findRequiredViewAsType(source, R.id.tv_remind, "field 'tvRemind'", TextView.class);
    target.readMark = Utils.findRequiredViewAsType(source, R.id.read_mark, "field 'readMark'", ImageView.class);
    target.remindMark = Utils.findRequiredViewAsType(source, R.id.remind_mark, "field 'remindMark'", ImageView.class);
    target.remindTip = Utils.findRequiredViewAsType(source, R.id.remind_tip, "field 'remindTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_remind, "method 'onTvRemindClicked'");
    viewTvRemind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvRemindClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AnnouncementOfStatisticsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerView = null;
    target.btnReaded = null;
    target.btnUnread = null;
    target.container = null;
    target.tvReadNum = null;
    target.tvRemind = null;
    target.readMark = null;
    target.remindMark = null;
    target.remindTip = null;

    viewTvRemind.setOnClickListener(null);
    viewTvRemind = null;
  }
}
