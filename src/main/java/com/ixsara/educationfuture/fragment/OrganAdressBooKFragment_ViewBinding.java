/*
 * Connects the address book fragment's annotated fields to the views in its layout and routes taps
 * on the search cancel button to its onViewClicked method. The constructor looks up each view by
 * id in the given root and assigns it directly to the fragment's fields. unbind clears those
 * fields and the listener, and it must be called at most once per binding.
 */
package com.ixsara.educationfuture.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsara.educationfuture.R;

import me.yokeyword.indexablerv.IndexableLayout;

public class OrganAdressBooKFragment_ViewBinding implements Unbinder {
  private OrganAdressBooKFragment target;

  /**
   * Kept so that unbind can detach the click listener from the same view it was set on.
   */
  private View viewSearchCancel;

  @UiThread
  public OrganAdressBooKFragment_ViewBinding(final OrganAdressBooKFragment target, View source) {
    this.target = target;

    View view;
    // The lookup fails with the given description if the layout lacks this id, so every bound id
    // must exist in the fragment's layout.
    view = Utils.findRequiredView(source, R.id.search_cancel, "field 'searchCancel' and method 'onViewClicked'");
    target.searchCancel = Utils.castView(view, R.id.search_cancel, "field 'searchCancel'", TextView.class);
    viewSearchCancel = view;
    // The debouncing listener drops rapid repeated taps, so a double tap clears the search only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.iconSearch = Utils.findRequiredViewAsType(source, R.id.icon_search, "field 'iconSearch'", ImageView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.actionEmptyBtn = Utils.findRequiredViewAsType(source, R.id.action_empty_btn, "field 'actionEmptyBtn'", ImageButton.class);
    target.indexableLayout = Utils.findRequiredViewAsType(source, R.id.indexableLayout, "field 'indexableLayout'", IndexableLayout.class);
    target.searchLayout = Utils.findRequiredView(source, R.id.search_layout, "field 'searchLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    OrganAdressBooKFragment target = this.target;
    // A second call finds the target already nulled and throws, so callers must unbind exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchCancel = null;
    target.iconSearch = null;
    target.etSearch = null;
    target.actionEmptyBtn = null;
    target.indexableLayout = null;
    target.searchLayout = null;

    // Detaching the listener releases the reference from the view back to the fragment through the
    // anonymous listener.
    viewSearchCancel.setOnClickListener(null);
    viewSearchCancel = null;
  }
}
