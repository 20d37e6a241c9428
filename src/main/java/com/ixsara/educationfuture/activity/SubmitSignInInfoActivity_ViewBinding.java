/*
 * Binds SubmitSignInInfoActivity's six view fields by id and routes the submit button's clicks to
 * onViewClicked; unbind reverses both. Each required lookup throws if the id is missing from the
 * layout or the view has another type, so a layout mismatch fails at bind time rather than later.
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

import jiguang.chat.view.MyGridView;

/**
 * @desc 提交签到相关信息
 */
public class SubmitSignInInfoActivity_ViewBinding implements Unbinder {

    private SubmitSignInInfoActivity target;
    /**
     * Kept so unbind can detach the click listener from the submit button.
     */
    private View submitView;

    @UiThread
    public SubmitSignInInfoActivity_ViewBinding(SubmitSignInInfoActivity target, View source) {
        this.target = target;

        target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", WhiteHeaderView.class);
        target.signInTime = Utils.findRequiredViewAsType(source, R.id.sign_in_time, "field 'signInTime'", TextView.class);
        target.signInAdress = Utils.findRequiredViewAsType(source, R.id.sign_in_adress, "field 'signInAdress'", TextView.class);
        target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
        target.gridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridview'", MyGridView.class);
        target.tvOrgnaization = Utils.findRequiredViewAsType(source, R.id.tv_orgnaization, "field 'tvOrgnaization'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
        submitView = view;
        // Butterknife's debouncing listener drops repeat clicks that arrive before it re-enables
        // itself on the next frame, so a fast double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SubmitSignInInfoActivity target = this.target;
        // unbind may run only once per binding; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headerView = null;
        target.signInTime = null;
        target.signInAdress = null;
        target.etRemark = null;
        target.gridview = null;
        target.tvOrgnaization = null;

        // Removing the listener drops the button's reference back to the activity through the
        // anonymous class, after which the button no longer submits.
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
