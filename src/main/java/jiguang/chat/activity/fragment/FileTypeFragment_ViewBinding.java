package jiguang.chat.activity.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import jiguang.chat.R;

/**
 * Binds the views and click handlers that FileTypeFragment names by annotation, as ButterKnife finds
 * them by the class name; unbind() clears them.
 */
public class FileTypeFragment_ViewBinding implements Unbinder {
  private FileTypeFragment target;

  @UiThread
  public FileTypeFragment_ViewBinding(final FileTypeFragment target, View source) {
    this.target = target;

    target.rcyFile = Utils.findRequiredViewAsType(source, R.id.rcy_file, "field 'rcyFile'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileTypeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcyFile = null;
  }
}
