/*
 * Finds ten views of PublishClockInActivity's layout inside `source`, stores them in the
 * activity's fields, and attaches six click listeners that call the activity's handler methods.
 * The constructor runs once, on the main thread, after the layout exists. unbind() undoes this: it
 * nulls the same fields and removes every listener, and it may run only once.
 */
package jiguang.chat.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;
import com.galtalin.baselib.views.WhiteHeaderView;
import jiguang.chat.view.MyGridView;
import jiguang.chat.R;

/**
 * ButterKnife binding of PublishClockInActivity: the fields it binds and the clicks it handles, cleared again by unbind.
 */
public class PublishClockInActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(), which uses null here to detect a second call.
   */
  private PublishClockInActivity target;
  /**
   * view0 to view5 keep the six clickable views reachable, so unbind() can remove their listeners
   * after the activity's own fields are nulled.
   */
  private View view0;
  private View view1;
  private View view2;
  private View view3;
  private View view4;
  private View view5;

  @UiThread
  public PublishClockInActivity_ViewBinding(final PublishClockInActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, quoting the given description, if the
    // id is not under `source` or the view is not of the requested class. A layout change
    // therefore fails at bind time rather than later as a null field.
    target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", WhiteHeaderView.class);
    target.etInputTitle = Utils.findRequiredViewAsType(source, R.id.et_input_title, "field 'etInputTitle'", EditText.class);
    target.etInputContent = Utils.findRequiredViewAsType(source, R.id.et_input_content, "field 'etInputContent'", EditText.class);
    target.tvSetFrequency = Utils.findRequiredViewAsType(source, R.id.tv_set_frequency, "field 'tvSetFrequency'", TextView.class);
    target.rcyPublishedClass = Utils.findRequiredViewAsType(source, R.id.rcy_published_class, "field 'rcyPublishedClass'", RecyclerView.class);
    target.gvVideoPic = Utils.findRequiredViewAsType(source, R.id.gv_video_pic, "field 'gvVideoPic'", MyGridView.class);
    target.rcyFileList = Utils.findRequiredViewAsType(source, R.id.rcy_file_list, "field 'rcyFileList'", RecyclerView.class);
    // tv_publish is bound twice: here as the tvPublish field, and again at 78 as the target of
    // onTvPublishClicked. tv_set_frequency (39 and 86) works the same way.
    target.tvPublish = Utils.findRequiredViewAsType(source, R.id.tv_publish, "field 'tvPublish'", TextView.class);
    target.settedFrequency = Utils.findRequiredViewAsType(source, R.id.tv_setted_frequency, "field 'settedFrequency'", TextView.class);
    target.settedTime = Utils.findRequiredViewAsType(source, R.id.tv_setted_time, "field 'settedTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_upload_pic, "method 'onUploadPicClicked'");
    view0 = view;
    // DebouncingOnClickListener ignores a click while an earlier click's re-enable is still queued
    // on the main thread. The flag is shared by all such listeners, so a quick tap on a second
    // button is dropped too.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls through the captured constructor argument, not this.target, so nulling the field
        // in unbind() does not stop the call; only removing the listener does.
        target.onUploadPicClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_upload_video, "method 'onUploadVideoClicked'");
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUploadVideoClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_upload_voice, "method 'onUploadVoiceClicked'");
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUploadVoiceClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_set_remind_time, "method 'onLlSetRemindTimeClicked'");
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLlSetRemindTimeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_publish, "method 'onTvPublishClicked'");
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvPublishClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_set_frequency, "method 'onViewClicked'");
    view5 = view;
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
    PublishClockInActivity target = this.target;
    // Reading and clearing target first makes a second unbind() throw here, before it reaches the
    // view fields that the first call already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerView = null;
    target.etInputTitle = null;
    target.etInputContent = null;
    target.tvSetFrequency = null;
    target.rcyPublishedClass = null;
    target.gvVideoPic = null;
    target.rcyFileList = null;
    target.tvPublish = null;
    target.settedFrequency = null;
    target.settedTime = null;

    // Removing each listener drops the view's reference to the anonymous listener, which holds the
    // activity.
    view0.setOnClickListener(null);
    view0 = null;

    view1.setOnClickListener(null);
    view1 = null;

    view2.setOnClickListener(null);
    view2 = null;

    view3.setOnClickListener(null);
    view3 = null;

    view4.setOnClickListener(null);
    view4 = null;

    view5.setOnClickListener(null);
    view5 = null;
  }
}
