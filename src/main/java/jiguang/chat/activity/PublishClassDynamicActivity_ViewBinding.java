package jiguang.chat.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.galtalin.baselib.views.WhiteHeaderView;
import jiguang.chat.R;
import jiguang.chat.view.MyGridView;

/**
 * Binds the views and click handlers that PublishClassDynamicActivity names by annotation, as ButterKnife finds
 * them by the class name; unbind() clears them.
 */
public class PublishClassDynamicActivity_ViewBinding implements Unbinder {
  private PublishClassDynamicActivity target;
  private View viewUploadPic;
  private View viewUploadVideo;
  private View viewTvPublish;

  @UiThread
  public PublishClassDynamicActivity_ViewBinding(final PublishClassDynamicActivity target, View source) {
    this.target = target;

    View view;
    target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", WhiteHeaderView.class);
    target.etInputContent = Utils.findRequiredViewAsType(source, R.id.et_input_content, "field 'etInputContent'", EditText.class);
    target.gvVideoPic = Utils.findRequiredViewAsType(source, R.id.gv_video_pic, "field 'gvVideoPic'", MyGridView.class);
    target.tvPublish = Utils.findRequiredViewAsType(source, R.id.tv_publish, "field 'tvPublish'", TextView.class);
    target.uploadPic = Utils.findRequiredViewAsType(source, R.id.upload_pic, "field 'uploadPic'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.upload_pic, "method 'onUploadPicClicked'");
    viewUploadPic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUploadPicClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.upload_video, "method 'onUploadVideoClicked'");
    viewUploadVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUploadVideoClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_publish, "method 'onTvPublishClicked'");
    viewTvPublish = view;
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
    PublishClassDynamicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerView = null;
    target.etInputContent = null;
    target.gvVideoPic = null;
    target.tvPublish = null;
    target.uploadPic = null;

    viewUploadPic.setOnClickListener(null);
    viewUploadPic = null;

    viewUploadVideo.setOnClickListener(null);
    viewUploadVideo = null;

    viewTvPublish.setOnClickListener(null);
    viewTvPublish = null;
  }
}
