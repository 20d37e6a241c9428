/*
 * Connects NewPersonalCenterFragment's annotated fields to views in its layout. It also routes the
 * QR_code click to onClicked through a debouncing listener. The constructor fills every field from
 * the source view. unbind reverses this, and it can only be called once.
 */
package com.ixsara.educationfuture.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixsara.educationfuture.R;

public class NewPersonalCenterFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private NewPersonalCenterFragment target;

    private View qrCodeView;

    @UiThread
    public NewPersonalCenterFragment_ViewBinding(NewPersonalCenterFragment target, View source) {
        this.target = target;

        // A required lookup throws if the id is missing or the view has the wrong type, so these
        // fields are never left null after construction.
        target.mPersonalInfo = Utils.findRequiredViewAsType(source, R.id.personal_info, "field 'mPersonalInfo'", GridView.class);
        target.mUserInfoPartOne = Utils.findRequiredViewAsType(source, R.id.user_info_partone, "field 'mUserInfoPartOne'", RecyclerView.class);
        target.mUserInfoPartTwo = Utils.findRequiredViewAsType(source, R.id.user_info_parttwo, "field 'mUserInfoPartTwo'", RecyclerView.class);
        target.mCardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'mCardView'", CardView.class);
        target.mPersonalName = Utils.findRequiredViewAsType(source, R.id.personal_name, "field 'mPersonalName'", TextView.class);
        target.mPersonalPhone = Utils.findRequiredViewAsType(source, R.id.personal_phone, "field 'mPersonalPhone'", TextView.class);
        target.mAvatar = Utils.findRequiredViewAsType(source, R.id.personal_center_head, "field 'mAvatar'", ImageView.class);
        target.tvRemind = Utils.findRequiredViewAsType(source, R.id.tv_remind, "field 'tvRemind'", TextView.class);

        // The debouncing listener drops rapid repeated taps, so a double tap does not open the QR
        // screen twice.
        qrCodeView = Utils.findRequiredView(source, R.id.QR_code, "method 'onClicked'");
        qrCodeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClicked();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        NewPersonalCenterFragment target = this.target;
        // A second call throws instead of silently clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPersonalInfo = null;
        target.mUserInfoPartOne = null;
        target.mUserInfoPartTwo = null;
        target.mCardView = null;
        target.mPersonalName = null;
        target.mPersonalPhone = null;
        target.mAvatar = null;
        target.tvRemind = null;

        qrCodeView.setOnClickListener(null);
        qrCodeView = null;

    }
}
