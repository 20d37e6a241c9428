package jiguang.chat.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.galtalin.baselib.views.WhiteHeaderView;
import jiguang.chat.R;
import jiguang.chat.view.MyGridView;

/**
 * Binds the views and click handlers that ClassNoticeDetailsActivity names by annotation, as ButterKnife finds
 * them by the class name; unbind() clears them.
 */
public class ClassNoticeDetailsActivity_ViewBinding implements Unbinder {
  private ClassNoticeDetailsActivity target;
  private View viewHeaderMasterPart;

  @UiThread
  public ClassNoticeDetailsActivity_ViewBinding(final ClassNoticeDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.headerMasterPart = Utils.findRequiredViewAsType(source, R.id.header_master_part, "field 'headerMasterPart'", LinearLayout.class);
    target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", WhiteHeaderView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvReadNum = Utils.findRequiredViewAsType(source, R.id.tv_read_num, "field 'tvReadNum'", TextView.class);
    target.tvUnreadNum = Utils.findRequiredViewAsType(source, R.id.tv_unread_num, "field 'tvUnreadNum'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.gvFiles = Utils.findRequiredViewAsType(source, R.id.gv_files, "field 'gvFiles'", MyGridView.class);
    target.rcyFileList = Utils.findRequiredViewAsType(source, R.id.rcy_file_list, "field 'rcyFileList'", RecyclerView.class);
    target.sendUserAndTime = Utils.findRequiredViewAsType(source, R.id.send_user_and_time, "field 'sendUserAndTime'", TextView.class);
    target.llSttachment = Utils.findRequiredView(source, R.id.ll_attachment, "field 'llSttachment'");
    view = Utils.findRequiredView(source, R.id.header_master_part, "method 'onViewClicked'");
    viewHeaderMasterPart = view;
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
    ClassNoticeDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerMasterPart = null;
    target.headerView = null;
    target.tvTitle = null;
    target.tvReadNum = null;
    target.tvUnreadNum = null;
    target.tvContent = null;
    target.gvFiles = null;
    target.rcyFileList = null;
    target.sendUserAndTime = null;
    target.llSttachment = null;

    viewHeaderMasterPart.setOnClickListener(null);
    viewHeaderMasterPart = null;
  }
}
