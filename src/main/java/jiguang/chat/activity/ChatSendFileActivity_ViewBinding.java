package jiguang.chat.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtalin.baselib.views.WhiteHeaderView;

import jiguang.chat.R;

/**
 * Binds ChatSendFileActivity's views and its send click, as ButterKnife finds them by the class name;
 * unbind() clears them.
 */
public class ChatSendFileActivity_ViewBinding implements Unbinder {
  private ChatSendFileActivity target;

  private View sendFileView;

  @UiThread
  public ChatSendFileActivity_ViewBinding(final ChatSendFileActivity target, View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.hasSelectedFile = Utils.findRequiredViewAsType(source, R.id.has_selected_file, "field 'hasSelectedFile'", TextView.class);
    view = Utils.findRequiredView(source, R.id.send_file, "field 'sendFile' and method 'onViewClicked'");
    target.sendFile = Utils.castView(view, R.id.send_file, "field 'sendFile'", TextView.class);
    sendFileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", WhiteHeaderView.class);
    target.llAttachment = Utils.findRequiredViewAsType(source, R.id.ll_attachment, "field 'llAttachment'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatSendFileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewpager = null;
    target.hasSelectedFile = null;
    target.sendFile = null;
    target.headerView = null;
    target.llAttachment = null;

    sendFileView.setOnClickListener(null);
    sendFileView = null;
  }
}
