/*
 * Binds the header, file list and loading overlay of ClassFilesActivity from a source view, and
 * throws if any id is missing. No click listeners are attached. unbind may run only once: it nulls
 * the three fields, and a second call throws IllegalStateException.
 */
package jiguang.chat.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtalin.baselib.views.WhiteHeaderView;

import jiguang.chat.R;

public class ClassFilesActivity_ViewBinding implements Unbinder {
  private ClassFilesActivity target;

  @UiThread
  public ClassFilesActivity_ViewBinding(ClassFilesActivity target, View source) {
    this.target = target;

    target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", WhiteHeaderView.class);
    target.rcyFileList = Utils.findRequiredViewAsType(source, R.id.rcy_file_list, "field 'rcyFileList'", RecyclerView.class);
    // This is stored as a plain View, with no type cast.
    target.flLoading = Utils.findRequiredView(source, R.id.fl_loading, "field 'flLoading'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassFilesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerView = null;
    target.rcyFileList = null;
    target.flLoading = null;
  }
}
