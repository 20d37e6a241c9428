/*
 * Looks up ten views of PublishNoitceActivity's layout inside `source` and writes them to the
 * activity's fields. It also attaches four click listeners that forward to the activity's upload
 * and publish handlers. Bind once per inflated layout, on the main thread. unbind() later nulls
 * the same fields and detaches the four listeners, and it may be called only once.
 */
package jiguang.chat.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.galtalin.baselib.views.WhiteHeaderView;
import jiguang.chat.R;
import jiguang.chat.view.MyGridView;

/**
 * Binds the views and click handlers that PublishNoitceActivity names by annotation, as ButterKnife finds
 * them by the class name; unbind() clears them.
 */
public class PublishNoitceActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind(); null means the binding has already been
   * released.
   */
  private PublishNoitceActivity target;
  /**
   * The four view fields exist only so unbind() can reach the clickable views and clear their
   * listeners.
   */
  private View viewTvUoloadpic;
  private View viewTvUoloadvideo;
  private View viewTvUploadfile;
  private View viewTvPublishNow;

  @UiThread
  public PublishNoitceActivity_ViewBinding(final PublishNoitceActivity target, View source) {
    this.target = target;

    View view;
    target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", WhiteHeaderView.class);
    // llPublishedClass and llReciverType use findRequiredView with no class, so they are stored as
    // plain View with no cast check. The typed lookups throw IllegalStateException on a missing id
    // or a wrong view class.
    target.llPublishedClass = Utils.findRequiredView(source, R.id.ll_publishedclass, "field 'llPublishedClass'");
    target.llReciverType = Utils.findRequiredView(source, R.id.ll_receivertype, "field 'llReciverType'");
    target.rcyReciverType = Utils.findRequiredViewAsType(source, R.id.rcy_reciver_type, "field 'rcyReciverType'", RecyclerView.class);
    target.etInputTitle = Utils.findRequiredViewAsType(source, R.id.et_input_title, "field 'etInputTitle'", EditText.class);
    target.etInputContent = Utils.findRequiredViewAsType(source, R.id.et_input_content, "field 'etInputContent'", EditText.class);
    // The id gv_videoPic is in mixed case, unlike the others; R.id names are case-sensitive, so it
    // must match the layout exactly.
    target.gvVideoPic = Utils.findRequiredViewAsType(source, R.id.gv_videoPic, "field 'gvVideoPic'", MyGridView.class);
    target.rcyFileList = Utils.findRequiredViewAsType(source, R.id.rcy_file_list, "field 'rcyFileList'", RecyclerView.class);
    target.rcyPublishedClass = Utils.findRequiredViewAsType(source, R.id.rcy_published_class, "field 'rcyPublishedClass'", RecyclerView.class);
    // tvPublish and the publish click at 200 share the id tv_publish_now, so one view is both a
    // field and a click target.
    target.tvPublish = Utils.findRequiredViewAsType(source, R.id.tv_publish_now, "field 'tvPublish'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_uoloadpic, "method 'onUploadPicClicked'");
    viewTvUoloadpic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUploadPicClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_uoloadvideo, "method 'onUploadVideoClicked'");
    viewTvUoloadvideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUploadVideoClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_uploadfile, "method 'onUploadFileClicked'");
    viewTvUploadfile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUploadFileClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_publish_now, "method 'onTvPublishClicked'");
    viewTvPublishNow = view;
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
    PublishNoitceActivity target = this.target;
    // A repeated unbind() stops here, before touching the view fields that the first call already
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerView = null;
    target.llPublishedClass = null;
    target.llReciverType = null;
    target.rcyReciverType = null;
    target.etInputTitle = null;
    target.etInputContent = null;
    target.gvVideoPic = null;
    target.rcyFileList = null;
    target.rcyPublishedClass = null;
    target.tvPublish = null;

    // Detaching the listeners drops the views' references to the anonymous listeners, which
    // capture the activity.
    viewTvUoloadpic.setOnClickListener(null);
    viewTvUoloadpic = null;

    viewTvUoloadvideo.setOnClickListener(null);
    viewTvUoloadvideo = null;

    viewTvUploadfile.setOnClickListener(null);
    viewTvUploadfile = null;

    viewTvPublishNow.setOnClickListener(null);
    viewTvPublishNow = null;
  }
}
