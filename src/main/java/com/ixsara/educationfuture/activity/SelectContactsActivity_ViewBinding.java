/*
 * Connects SelectContactsActivity's @BindView fields to views in its layout by id and routes
 * clicks on the confirm view to onViewClicked. Binding happens once in the constructor; unbind
 * clears every field and the click listener, and may run only once.
 */
package com.ixsara.educationfuture.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsara.educationfuture.R;
import com.galtalin.baselib.views.HeaderView;

import jiguang.chat.view.LineBreakLayout;

public class SelectContactsActivity_ViewBinding implements Unbinder {
    private SelectContactsActivity target;

    private View selectedConfirmView;

    @UiThread
    public SelectContactsActivity_ViewBinding(final SelectContactsActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing from the layout or has the wrong view type,
        // naming the field in the message.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.selectedNum = Utils.findRequiredViewAsType(source, R.id.selected_num, "field 'selectedNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.selected_confirm, "field 'selectedConfirm' and method 'onViewClicked'");
        target.selectedConfirm = Utils.castView(view, R.id.selected_confirm, "field 'selectedConfirm'", TextView.class);
        selectedConfirmView = view;
        // ButterKnife's debouncing listener drops extra clicks that land right after one it has
        // passed on, so rapid taps do not confirm twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", HeaderView.class);
        target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
        target.lineBreakLayout = Utils.findRequiredViewAsType(source, R.id.lineBreakLayout, "field 'lineBreakLayout'", LineBreakLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectContactsActivity target = this.target;
        // A second unbind call fails here, because the target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.selectedNum = null;
        target.selectedConfirm = null;
        target.headerView = null;
        target.vp = null;
        target.lineBreakLayout = null;

        // The listener is removed so the view no longer points back to the activity.
        selectedConfirmView.setOnClickListener(null);
        selectedConfirmView = null;
    }
}
