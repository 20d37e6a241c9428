/*
 * Connects BindStudentActivity's annotated fields to views in its layout and wires two click
 * handlers to its methods. unbind reverses these steps so the views no longer reach the activity.
 */
package com.ixsara.educationfuture.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsara.educationfuture.R;
import com.galtalin.baselib.views.WhiteHeaderView;

public class BindStudentActivity_ViewBinding implements Unbinder {
    private BindStudentActivity target;

    private View selectRelationShipView;
    private View nextStepView;

    @UiThread
    public BindStudentActivity_ViewBinding(final BindStudentActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups, so a layout missing any of these ids fails during binding rather than
        // at first use.
        target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", WhiteHeaderView.class);
        target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
        target.etPsd = Utils.findRequiredViewAsType(source, R.id.et_psd, "field 'etPsd'", EditText.class);
        target.studentInfo = Utils.findRequiredViewAsType(source, R.id.student_info, "field 'studentInfo'", TextView.class);
        target.tvRelationship = Utils.findRequiredViewAsType(source, R.id.tv_relationship, "field 'tvRelationship'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_relationship_with_kid, "field 'selectRelationShip' and method 'onSelectRelationShipClicked'");
        target.selectRelationShip = view;
        // The view is kept in a field so that unbind can detach its listener later.
        selectRelationShipView = view;
        // ButterKnife's debouncing listener drops a second click that arrives within the same
        // frame, so a double tap does not open the popup twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSelectRelationShipClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.next_step, "method 'onViewClicked'");
        nextStepView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BindStudentActivity target = this.target;
        // A second unbind throws, because the target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headerView = null;
        target.etAccount = null;
        target.etPsd = null;
        target.studentInfo = null;
        target.tvRelationship = null;
        target.selectRelationShip = null;

        // Removing the listeners drops their references to the cleared target.
        selectRelationShipView.setOnClickListener(null);
        selectRelationShipView = null;
        nextStepView.setOnClickListener(null);
        nextStepView = null;
    }
}
