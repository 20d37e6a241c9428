package jiguang.chat.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.galtalin.baselib.views.WhiteHeaderView;
import jiguang.chat.R;

/**
 * Binds the views and click handlers that AllFileActivity names by annotation, as ButterKnife finds
 * them by the class name; unbind() clears them.
 */
public class AllFileActivity_ViewBinding implements Unbinder {
  private AllFileActivity target;
  private View viewSendFile;

  @UiThread
  public AllFileActivity_ViewBinding(final AllFileActivity target, View source) {
    this.target = target;

    View view;
    target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", WhiteHeaderView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.hasSelectedFile = Utils.findRequiredViewAsType(source, R.id.has_selected_file, "field 'hasSelectedFile'", TextView.class);
    target.sendFile = Utils.findRequiredViewAsType(source, R.id.send_file, "field 'sendFile'", TextView.class);
    view = Utils.findRequiredView(source, R.id.send_file, "method 'onViewClicked'");
    viewSendFile = view;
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
    AllFileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerView = null;
    target.tabLayout = null;
    target.viewpager = null;
    target.hasSelectedFile = null;
    target.sendFile = null;

    viewSendFile.setOnClickListener(null);
    viewSendFile = null;
  }
}
