/*
 * Connects SearchAffairActivity's fields to views found by id in a source view and routes taps on
 * search_cancel to onViewClicked. Each lookup throws if the view is missing or of the wrong type,
 * naming the field in the message. unbind nulls the fields and removes the click listener, and may
 * run only once per binding.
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

import jiguang.chat.view.ExpandableSelectView;

public class SearchAffairActivity_ViewBinding implements Unbinder {
    private SearchAffairActivity target;

    /**
     * Kept so unbind can detach the click listener from the same view.
     */
    private View viewSearchCancel;

    @UiThread
    public SearchAffairActivity_ViewBinding(final SearchAffairActivity target, View source) {
        this.target = target;

        View view;
        target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", WhiteHeaderView.class);
        target.rcyAffair = Utils.findRequiredViewAsType(source, R.id.rcy_affair, "field 'rcyAffair'", RecyclerView.class);
        target.iconSearch = Utils.findRequiredViewAsType(source, R.id.icon_search, "field 'iconSearch'", ImageView.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
        target.actionEmptyBtn = Utils.findRequiredViewAsType(source, R.id.action_empty_btn, "field 'actionEmptyBtn'", ImageButton.class);
        // Found as a plain View first so one instance serves both as the field and as the click
        // target.
        view = Utils.findRequiredView(source, R.id.search_cancel, "field 'searchCancel' and method 'onViewClicked'");
        target.searchCancel = Utils.castView(view, R.id.search_cancel, "field 'searchCancel'", TextView.class);
        viewSearchCancel = view;
        // DebouncingOnClickListener drops taps that follow too closely on one another, so a quick
        // double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.expandableSelectView = Utils.findRequiredViewAsType(source, R.id.expandableSelectView, "field 'expandableSelectView'", ExpandableSelectView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SearchAffairActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headerView = null;
        target.rcyAffair = null;
        target.iconSearch = null;
        target.etSearch = null;
        target.actionEmptyBtn = null;
        target.searchCancel = null;
        target.expandableSelectView = null;

        // Removing the listener releases the anonymous class, which holds the activity through the
        // captured target.
        viewSearchCancel.setOnClickListener(null);
        viewSearchCancel = null;
    }
}
