/*
 * Binds eight views of AddResultActivity's layout to its fields and wires four of them to click
 * methods: the video, file and picture upload buttons and the publish text. Construction needs the
 * layout in place, because every lookup fails on a missing id. unbind clears the fields and
 * removes the four listeners, and it can run only once.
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
import android.widget.ImageView;
import android.widget.TextView;
import com.galtalin.baselib.views.WhiteHeaderView;
import jiguang.chat.view.MyGridView;
import jiguang.chat.R;

/**
 * ButterKnife binding of AddResultActivity: the fields it binds and the clicks it handles, cleared again by unbind.
 */
public class AddResultActivity_ViewBinding implements Unbinder {
  private AddResultActivity target;
  /**
   * Views that carry the four click listeners, held only so unbind can detach them.
   */
  private View view0;
  private View view1;
  private View view2;
  private View view3;

  @UiThread
  public AddResultActivity_ViewBinding(final AddResultActivity target, View source) {
    this.target = target;

    View view;
    // The string in each lookup names the field in the error thrown when the view is missing or of
    // another type.
    target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", WhiteHeaderView.class);
    target.uploadVideo = Utils.findRequiredViewAsType(source, R.id.upload_video, "field 'uploadVideo'", ImageView.class);
    target.uploadPic = Utils.findRequiredViewAsType(source, R.id.upload_pic, "field 'uploadPic'", ImageView.class);
    target.uploadFile = Utils.findRequiredViewAsType(source, R.id.upload_file, "field 'uploadFile'", ImageView.class);
    target.gvVideoPic = Utils.findRequiredViewAsType(source, R.id.gv_video_pic, "field 'gvVideoPic'", MyGridView.class);
    target.etInputContent = Utils.findRequiredViewAsType(source, R.id.et_input_content, "field 'etInputContent'", EditText.class);
    target.tvPublish = Utils.findRequiredViewAsType(source, R.id.tv_publish, "field 'tvPublish'", TextView.class);
    target.rcyFileList = Utils.findRequiredViewAsType(source, R.id.rcy_file_list, "field 'rcyFileList'", RecyclerView.class);
    // Click lookups reuse views already bound as fields; upload_video is the same view as
    // uploadVideo.
    view = Utils.findRequiredView(source, R.id.upload_video, "method 'onUploadVideoClicked'");
    view0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUploadVideoClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.upload_file, "method 'onUploadFileClicked'");
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUploadFileClicked();
      }
    });
    // A tap on the picture upload button calls onGvVideoPicClicked.
    view = Utils.findRequiredView(source, R.id.upload_pic, "method 'onGvVideoPicClicked'");
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGvVideoPicClicked();
      }
    });
    // Publishing goes through a debouncing listener, so a quick second tap is ignored.
    view = Utils.findRequiredView(source, R.id.tv_publish, "method 'onTvPublishClicked'");
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvPublishClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddResultActivity target = this.target;
    // target is cleared before the fields, so a repeated unbind fails here rather than touching
    // the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerView = null;
    target.uploadVideo = null;
    target.uploadPic = null;
    target.uploadFile = null;
    target.gvVideoPic = null;
    target.etInputContent = null;
    target.tvPublish = null;
    target.rcyFileList = null;

    // Each listener holds the activity, so removing it lets the activity be collected after
    // unbind.
    view0.setOnClickListener(null);
    view0 = null;

    view1.setOnClickListener(null);
    view1 = null;

    view2.setOnClickListener(null);
    view2 = null;

    view3.setOnClickListener(null);
    view3 = null;
  }
}
