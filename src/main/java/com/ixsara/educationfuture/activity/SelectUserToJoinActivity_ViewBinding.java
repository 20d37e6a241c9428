/*
 * Connects SelectUserToJoinActivity's @BindView fields to views in its layout by id and routes
 * clicks on the confirm view to onViewClicked. The constructor binds everything once; unbind nulls
 * each field and drops the click listener, and fails if called a second time.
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
import com.galtalin.baselib.views.WhiteHeaderView;

public class SelectUserToJoinActivity_ViewBinding implements Unbinder {
    private SelectUserToJoinActivity target;

    private View selectedConfirmView;

    @UiThread
    public SelectUserToJoinActivity_ViewBinding(final SelectUserToJoinActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing from the layout or is the wrong view type,
        // naming the field in the message.
        target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", WhiteHeaderView.class);
        target.lvClassList = Utils.findRequiredViewAsType(source, R.id.lv_class_list, "field 'lvClassList'", RecyclerView.class);
        target.lvUserList = Utils.findRequiredViewAsType(source, R.id.lv_user_list, "field 'lvUserList'", RecyclerView.class);
        target.selectedNum = Utils.findRequiredViewAsType(source, R.id.selected_num, "field 'selectedNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.selected_confirm, "field 'selectedConfirm' and method 'onViewClicked'");
        target.selectedConfirm = Utils.castView(view, R.id.selected_confirm, "field 'selectedConfirm'", TextView.class);
        selectedConfirmView = view;
        // The debouncing listener drops clicks that follow one it just passed on, so quick double
        // taps send one invite.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.tvNoUserTip = Utils.findRequiredViewAsType(source, R.id.tv_no_user_tip, "field 'tvNoUserTip'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectUserToJoinActivity target = this.target;
        // After the first unbind the target is null, so any later call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headerView = null;
        target.lvClassList = null;
        target.lvUserList = null;
        target.selectedNum = null;
        target.selectedConfirm = null;
        target.tvNoUserTip = null;

        // Removing the listener stops the view from keeping a path back to the activity.
        selectedConfirmView.setOnClickListener(null);
        selectedConfirmView = null;
    }
}
