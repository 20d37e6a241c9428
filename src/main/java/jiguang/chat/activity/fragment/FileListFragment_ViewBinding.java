/*
 * Assigns the RecyclerView with id recyclerView under `source` to FileListFragment's
 * mRecyclerView, and nulls it in unbind().
 */
package jiguang.chat.activity.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import jiguang.chat.R;

/**
 * Binds FileListFragment's list, as ButterKnife finds it by the class name; unbind() clears it.
 */
public class FileListFragment_ViewBinding implements Unbinder {
  private FileListFragment target;

  /**
   * The parameter is not final because no listener captures it.
   */
  @UiThread
  public FileListFragment_ViewBinding(FileListFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileListFragment target = this.target;
    // The second and later calls throw, since target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
