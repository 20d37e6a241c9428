package jiguang.chat.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.galtalin.baselib.views.WhiteHeaderView;
import jiguang.chat.R;
import jiguang.chat.view.CircleImageView;

/**
 * Binds the views and click handlers that ClassDetailsActivity names by annotation, as ButterKnife finds
 * them by the class name; unbind() clears them.
 */
public class ClassDetailsActivity_ViewBinding implements Unbinder {
  private ClassDetailsActivity target;
  private View viewBtnSendNotice;
  private View viewBgNotice;

  @UiThread
  public ClassDetailsActivity_ViewBinding(final ClassDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.classHeader = Utils.findRequiredViewAsType(source, R.id.class_header, "field 'classHeader'", CircleImageView.class);
    target.gradeName = Utils.findRequiredViewAsType(source, R.id.grade_name, "field 'gradeName'", TextView.class);
    target.membersNum = Utils.findRequiredViewAsType(source, R.id.members_num, "field 'membersNum'", TextView.class);
    target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", WhiteHeaderView.class);
    target.btnSendNotice = Utils.findRequiredViewAsType(source, R.id.btn_send_notice, "field 'btnSendNotice'", ImageView.class);
    target.rcyMenus = Utils.findRequiredViewAsType(source, R.id.rcyMenus, "field 'rcyMenus'", RecyclerView.class);
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_send_notice, "method 'onViewClicked'");
    viewBtnSendNotice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.bg_notice, "method 'onTopMsgViewClicked'");
    viewBgNotice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTopMsgViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.classHeader = null;
    target.gradeName = null;
    target.membersNum = null;
    target.headerView = null;
    target.btnSendNotice = null;
    target.rcyMenus = null;
    target.tvNotice = null;

    viewBtnSendNotice.setOnClickListener(null);
    viewBtnSendNotice = null;

    viewBgNotice.setOnClickListener(null);
    viewBgNotice = null;
  }
}
