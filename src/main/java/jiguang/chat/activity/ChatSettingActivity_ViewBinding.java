/*
 * Binds the chat settings screen's views to fields of a ChatSettingActivity and routes clicks on
 * four of them to its handler methods. The constructor looks up every view by id in the given
 * source view and assigns it to the target. It keeps its own references to the four clickable
 * views and hangs a debouncing click listener on each. unbind() reverses this: it nulls the
 * target's fields, detaches the listeners and forgets the views. It may run only once per binding.
 */
package jiguang.chat.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtalin.baselib.views.WhiteHeaderView;

import jiguang.chat.R;
import jiguang.chat.view.RoundImageView;

public class ChatSettingActivity_ViewBinding implements Unbinder {
  private ChatSettingActivity target;

  /**
   * Held only so unbind() can remove the click listeners; the target's typed fields are nulled
   * separately.
   */
  private View llUserInfoView;
  private View topMsgSwitchView;
  private View noDisturbingSwitchView;
  private View emptyChattingRecordsView;

  @UiThread
  public ChatSettingActivity_ViewBinding(final ChatSettingActivity target, View source) {
    this.target = target;

    View view;
    target.userProfile = Utils.findRequiredViewAsType(source, R.id.user_profile, "field 'userProfile'", RoundImageView.class);
    target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", WhiteHeaderView.class);
    target.tvUserRegion = Utils.findRequiredViewAsType(source, R.id.tv_user_region, "field 'tvUserRegion'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    // The clickable views are fetched as a plain View first, so the same reference can take the
    // listener and be cast for the typed field.
    view = Utils.findRequiredView(source, R.id.ll_user_info, "field 'llUserInfo' and method 'onLlUserInfoClicked'");
    target.llUserInfo = Utils.castView(view, R.id.ll_user_info, "field 'llUserInfo'", LinearLayout.class);
    llUserInfoView = view;
    // DebouncingOnClickListener drops a click that arrives while a previous click is still being
    // handled, so a double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLlUserInfoClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.top_msg_switch, "field 'topMsgSwitch' and method 'onTopMsgSwitchClicked'");
    target.topMsgSwitch = Utils.castView(view, R.id.top_msg_switch, "field 'topMsgSwitch'", ImageView.class);
    topMsgSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTopMsgSwitchClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.no_disturbing_switch, "field 'noDisturbingSwitch' and method 'onNoDisturbingSwitchClicked'");
    target.noDisturbingSwitch = Utils.castView(view, R.id.no_disturbing_switch, "field 'noDisturbingSwitch'", ImageView.class);
    noDisturbingSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoDisturbingSwitchClicked();
      }
    });
    // The handler name is used exactly as the target declares it; the call below must match it.
    view = Utils.findRequiredView(source, R.id.empty_chatting_records, "field 'emptyChattingRecords' and method 'onEmptyChattingR2ecordsClicked'");
    target.emptyChattingRecords = Utils.castView(view, R.id.empty_chatting_records, "field 'emptyChattingRecords'", TextView.class);
    emptyChattingRecordsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEmptyChattingR2ecordsClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatSettingActivity target = this.target;
    // A second unbind() finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userProfile = null;
    target.headerView = null;
    target.tvUserRegion = null;
    target.tvUserName = null;
    target.llUserInfo = null;
    target.topMsgSwitch = null;
    target.noDisturbingSwitch = null;
    target.emptyChattingRecords = null;

    // Clearing the listeners drops the anonymous listeners, which hold the activity, from views
    // that may outlive it.
    llUserInfoView.setOnClickListener(null);
    llUserInfoView = null;
    topMsgSwitchView.setOnClickListener(null);
    topMsgSwitchView = null;
    noDisturbingSwitchView.setOnClickListener(null);
    noDisturbingSwitchView = null;
    emptyChattingRecordsView.setOnClickListener(null);
    emptyChattingRecordsView = null;
  }
}
