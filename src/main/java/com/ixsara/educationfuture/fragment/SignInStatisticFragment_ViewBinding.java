/*
 * Connects SignInStatisticFragment to its layout. The constructor finds each annotated view by id
 * and casts it into its field. It also sends clicks on the all-sign-in text and the select-date
 * view to onAllSignInClicked and onSelectDateClicked. unbind nulls those fields, detaches both
 * listeners and forgets the target, and it throws if called again.
 */
package com.ixsara.educationfuture.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsara.educationfuture.R;
import jiguang.chat.view.RoundImageView;

public class SignInStatisticFragment_ViewBinding implements Unbinder {
    private SignInStatisticFragment target;

    /**
     * The select-date view has no field in the fragment, so this reference is the only way unbind
     * can reach it to detach its listener.
     */
    private View viewSelectDate;
    private View viewAllSignIn;

    @UiThread
    public SignInStatisticFragment_ViewBinding(final SignInStatisticFragment target, View source) {
        this.target = target;

        View view;
        // A missing id or a wrong view type throws IllegalStateException naming the field, so the
        // layout and the fragment must match.
        target.userProfile = Utils.findRequiredViewAsType(source, R.id.user_profile, "field 'userProfile'", RoundImageView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
        target.signTimes = Utils.findRequiredViewAsType(source, R.id.sign_times, "field 'signTimes'", TextView.class);
        target.orgName = Utils.findRequiredViewAsType(source, R.id.org_name, "field 'orgName'", TextView.class);
        target.rcySignInfo = Utils.findRequiredViewAsType(source, R.id.rcy_sign_info, "field 'rcySignInfo'", RecyclerView.class);
        target.topView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'topView'", RelativeLayout.class);
        // Found as a plain view first because it needs both the field cast and the click listener.
        view = Utils.findRequiredView(source, R.id.all_sign_in, "field 'allSignIn' and method 'onAllSignInClicked'");
        target.allSignIn = Utils.castView(view, R.id.all_sign_in, "field 'allSignIn'", TextView.class);
        viewAllSignIn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAllSignInClicked();
            }
        });
        target.todayDate = Utils.findRequiredViewAsType(source, R.id.today_date, "field 'todayDate'", TextView.class);
        // Only the click method is bound here; there is no field for this view.
        view = Utils.findRequiredView(source, R.id.select_date, "method 'onSelectDateClicked'");
        viewSelectDate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSelectDateClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SignInStatisticFragment target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userProfile = null;
        target.userName = null;
        target.signTimes = null;
        target.orgName = null;
        target.rcySignInfo = null;
        target.topView = null;
        target.allSignIn = null;
        target.todayDate = null;

        // Detaching the listeners stops the views from holding the fragment through them.
        viewAllSignIn.setOnClickListener(null);
        viewAllSignIn = null;
        viewSelectDate.setOnClickListener(null);
        viewSelectDate = null;
    }
}
