/*
 * Binds and unbinds AdressBookActivity's six view fields for ButterKnife. The constructor looks up
 * each id in source and casts it to the field's type, and it fails if a view is missing or has
 * another type. unbind nulls every field and clears the target, so a second unbind throws.
 */
package com.ixsara.educationfuture.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixsara.educationfuture.R;
import com.galtalin.baselib.views.WhiteHeaderView;

import me.yokeyword.indexablerv.IndexableLayout;

public class AdressBookActivity_ViewBinding implements Unbinder {
  private AdressBookActivity target;

  @UiThread
  public AdressBookActivity_ViewBinding(AdressBookActivity target, View source) {
    this.target = target;

    // The quoted string names the field in the error raised when the view is absent.
    target.iconSearch = Utils.findRequiredViewAsType(source, R.id.icon_search, "field 'iconSearch'", ImageView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.actionEmptyBtn = Utils.findRequiredViewAsType(source, R.id.action_empty_btn, "field 'actionEmptyBtn'", ImageButton.class);
    target.searchCancel = Utils.findRequiredViewAsType(source, R.id.search_cancel, "field 'searchCancel'", TextView.class);
    target.indexableLayout = Utils.findRequiredViewAsType(source, R.id.indexableLayout, "field 'indexableLayout'", IndexableLayout.class);
    target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", WhiteHeaderView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Holding target in a local lets this.target be cleared first while the fields are still
    // reachable.
    AdressBookActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconSearch = null;
    target.etSearch = null;
    target.actionEmptyBtn = null;
    target.searchCancel = null;
    target.indexableLayout = null;
    target.headerView = null;
  }
}
