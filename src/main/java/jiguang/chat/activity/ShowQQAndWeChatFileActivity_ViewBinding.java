/*
 * Sends clicks on btn_send in ShowQQAndWeChatFileActivity's layout to the activity's
 * onViewClicked, keeping that view so unbind() can detach the listener. No view is stored in the
 * activity.
 */
package jiguang.chat.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jiguang.chat.R;

/**
 * Binds ShowQQAndWeChatFileActivity's send click, as ButterKnife finds it by the class name (its
 * views it looks up itself); unbind() removes it.
 */
public class ShowQQAndWeChatFileActivity_ViewBinding implements Unbinder {
  private ShowQQAndWeChatFileActivity target;

  /**
   * The only view this binding tracks; it is null after unbind().
   */
  private View btnSendView;

  @UiThread
  public ShowQQAndWeChatFileActivity_ViewBinding(final ShowQQAndWeChatFileActivity target, View source) {
    this.target = target;

    btnSendView = Utils.findRequiredView(source, R.id.btn_send, "method 'onViewClicked'");
    btnSendView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the captured constructor argument, so the listener works regardless of this.target
        // until unbind() removes it.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Tests the field directly instead of a local copy; either way, a second unbind() throws
    // before btnSendView, already null, is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnSendView.setOnClickListener(null);
    btnSendView = null;
  }
}
