/*
 * Finds the header, file-name text and download button in the source view by id and assigns them
 * to FileReviewActivity's fields. Utils raises a descriptive error if a view is missing or has the
 * wrong type. unbind nulls those fields and may run only once; a second call throws
 * IllegalStateException.
 */
package com.ixsara.educationfuture.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsara.educationfuture.R;
import com.galtalin.baselib.views.HeaderView;

public class FileReviewActivity_ViewBinding implements Unbinder {
  private FileReviewActivity target;

  @UiThread
  public FileReviewActivity_ViewBinding(FileReviewActivity target, View source) {
    this.target = target;

    target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", HeaderView.class);
    target.fileNameText = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'fileNameText'", TextView.class);
    target.downloadBtn = Utils.findRequiredViewAsType(source, R.id.btn_download, "field 'downloadBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileReviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerView = null;
    target.fileNameText = null;
    target.downloadBtn = null;
  }
}
