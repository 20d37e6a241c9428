/*
 * Binds SettingGroupMemberAcitivty's header and the image under the silence row, and routes clicks
 * on the silence row and the remove-from-group row to two activity methods. The row views are kept
 * privately so unbind() can detach their listeners after nulling the activity's two fields.
 */
package jiguang.chat.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtalin.baselib.views.HeaderView;

import jiguang.chat.R;

/**
 * Binds SettingGroupMemberAcitivty's header, the silence switch and the two click handlers.
 */
public class SettingGroupMemberAcitivty_ViewBinding implements Unbinder {
  private SettingGroupMemberAcitivty target;

  /**
   * Both views exist only for unbind(); the activity itself never receives them as fields.
   */
  private View disabledSendMsgView;
  private View removeGroupChatView;

  @UiThread
  public SettingGroupMemberAcitivty_ViewBinding(final SettingGroupMemberAcitivty target, View source) {
    this.target = target;

    // This header comes from header_layout and is a HeaderView, not the WhiteHeaderView used by
    // the other bindings, so the layout must provide that class or the lookup throws.
    target.headerView = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerView'", HeaderView.class);
    target.ivDisbaledSendMsg = Utils.findRequiredViewAsType(source, R.id.iv_disbaled_send_msg, "field 'ivDisbaledSendMsg'", ImageView.class);
    // The clickable row ll_disabled_send_msg is distinct from the image iv_disbaled_send_msg bound
    // above. A tap anywhere on the row, not just the image, calls onDisableSendMsgClicked.
    disabledSendMsgView = Utils.findRequiredView(source, R.id.ll_disabled_send_msg, "method 'onDisableSendMsgClicked'");
    disabledSendMsgView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDisableSendMsgClicked();
      }
    });
    removeGroupChatView = Utils.findRequiredView(source, R.id.rl_remove_group_chat, "method 'onRemoveGroupChatClicked'");
    removeGroupChatView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemoveGroupChatClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingGroupMemberAcitivty target = this.target;
    // Throws on a second call because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerView = null;
    target.ivDisbaledSendMsg = null;

    // Listeners are removed after the activity's fields are nulled. Both steps depend only on this
    // binding's own fields, so their order does not matter.
    disabledSendMsgView.setOnClickListener(null);
    disabledSendMsgView = null;
    removeGroupChatView.setOnClickListener(null);
    removeGroupChatView = null;
  }
}
