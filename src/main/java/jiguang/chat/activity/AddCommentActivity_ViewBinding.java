/*
 * Binds the views of AddCommentActivity's layout to its fields and wires the picture and voice
 * buttons to its click methods. The constructor must run after the layout is set, since each
 * lookup fails when its id is missing. unbind undoes the binding: it clears the fields and removes
 * the two listeners.
 */
package jiguang.chat.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import com.galtalin.baselib.views.WhiteHeaderView;
import jiguang.chat.R;

/**
 * ButterKnife binding of AddCommentActivity: the fields it binds and the clicks it handles, cleared again by unbind.
 */
public class AddCommentActivity_ViewBinding implements Unbinder {
  private AddCommentActivity target;
  /**
   * Views that hold the click listeners, kept so that unbind can remove them.
   */
  private View view0;
  private View view1;

  @UiThread
  public AddCommentActivity_ViewBinding(final AddCommentActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view is of another type; the string
    // names the field in that error.
    target.insertAudio = Utils.findRequiredViewAsType(source, R.id.voice_insert, "field 'insertAudio'", ImageView.class);
    target.insertPic = Utils.findRequiredViewAsType(source, R.id.pic_insert, "field 'insertPic'", ImageView.class);
    target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", WhiteHeaderView.class);
    target.rcyComments = Utils.findRequiredViewAsType(source, R.id.rcy_comments, "field 'rcyComments'", RecyclerView.class);
    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", EditText.class);
    target.flLoading = Utils.findRequiredViewAsType(source, R.id.fl_loading, "field 'flLoading'", View.class);
    // Same view as insertPic, looked up again for its click handler.
    view = Utils.findRequiredView(source, R.id.pic_insert, "method 'onInsertPicClicked'");
    view0 = view;
    // The debouncing listener ignores further clicks until the first one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInsertPicClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.voice_insert, "method 'onInsertAudioClicked'");
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInsertAudioClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCommentActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.insertAudio = null;
    target.insertPic = null;
    target.headerView = null;
    target.rcyComments = null;
    target.etComment = null;
    target.flLoading = null;

    // Removing the listener releases the anonymous class that holds the activity.
    view0.setOnClickListener(null);
    view0 = null;

    view1.setOnClickListener(null);
    view1 = null;
  }
}
