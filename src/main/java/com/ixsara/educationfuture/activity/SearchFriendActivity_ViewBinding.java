/*
 * Connects SearchFriendActivity's fields to views found by id in a source view, throwing if one is
 * missing or of the wrong type, and sends taps on search_cancel to onViewClicked through a
 * debouncing listener that ignores taps following too closely. unbind nulls every bound field and
 * removes that listener; calling it again throws because target is already cleared.
 */
package com.ixsara.educationfuture.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsara.educationfuture.R;
import com.galtalin.baselib.views.WhiteHeaderView;

public class SearchFriendActivity_ViewBinding implements Unbinder {
    private SearchFriendActivity target;

    /**
     * Held only so unbind can remove its click listener.
     */
    private View viewSearchCancel;

    @UiThread
    public SearchFriendActivity_ViewBinding(final SearchFriendActivity target, View source) {
        this.target = target;

        View view;
        target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", WhiteHeaderView.class);
        target.iconSearch = Utils.findRequiredViewAsType(source, R.id.icon_search, "field 'iconSearch'", ImageView.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
        target.actionEmptyBtn = Utils.findRequiredViewAsType(source, R.id.action_empty_btn, "field 'actionEmptyBtn'", ImageButton.class);
        view = Utils.findRequiredView(source, R.id.search_cancel, "field 'searchCancel' and method 'onViewClicked'");
        target.searchCancel = Utils.castView(view, R.id.search_cancel, "field 'searchCancel'", TextView.class);
        viewSearchCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.rcyFriends = Utils.findRequiredViewAsType(source, R.id.rcy_friends, "field 'rcyFriends'", RecyclerView.class);
        // flLoading and nullText are bound as plain View with no cast, since the activity only
        // changes their visibility.
        target.flLoading = Utils.findRequiredView(source, R.id.fl_loading, "field 'flLoading'");
        target.nullText = Utils.findRequiredView(source, R.id.friends_null_text, "field 'nullText'");
    }

    @CallSuper
    @Override
    public void unbind() {
        SearchFriendActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any further unbind call throw instead of running
        // twice.
        this.target = null;

        target.headerView = null;
        target.iconSearch = null;
        target.etSearch = null;
        target.actionEmptyBtn = null;
        target.searchCancel = null;
        target.rcyFriends = null;
        target.flLoading = null;
        target.nullText = null;

        viewSearchCancel.setOnClickListener(null);
        viewSearchCancel = null;
    }
}
