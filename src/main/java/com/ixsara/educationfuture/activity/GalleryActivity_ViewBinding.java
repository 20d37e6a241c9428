/*
 * Finds the header, RecyclerView and remove icon in the source view by id and assigns them to
 * GalleryActivity's fields. It also routes the icon's clicks to onViewClicked through
 * DebouncingOnClickListener, which drops rapid repeat clicks. unbind nulls the fields, removes the
 * click listener and may run only once; a second call throws IllegalStateException.
 */
package com.ixsara.educationfuture.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsara.educationfuture.R;
import com.galtalin.baselib.views.HeaderView;

public class GalleryActivity_ViewBinding implements Unbinder {
  private GalleryActivity target;

  /**
   * Kept so unbind can detach the click listener from the icon even after the target's field has
   * been cleared.
   */
  private View removeIconView;

  @UiThread
  public GalleryActivity_ViewBinding(final GalleryActivity target, View source) {
    this.target = target;

    View view;
    target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", HeaderView.class);
    target.rcyGallery = Utils.findRequiredViewAsType(source, R.id.rcy_gallery, "field 'rcyGallery'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.reomve_icon, "field 'reomveIcon' and method 'onViewClicked'");
    target.reomveIcon = Utils.castView(view, R.id.reomve_icon, "field 'reomveIcon'", TextView.class);
    removeIconView = view;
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
    GalleryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerView = null;
    target.rcyGallery = null;
    target.reomveIcon = null;

    // Removes the listener so the view no longer calls onViewClicked on the unbound activity.
    removeIconView.setOnClickListener(null);
    removeIconView = null;
  }
}
