/*
 * Connects SignInFragment to its layout. The constructor looks up each annotated view by id and
 * casts it into the matching field. It also routes clicks on the sign-in frame and the
 * select-location text to onViewClicked and onSelectLocationClicked. unbind reverses this by
 * nulling the fields and detaching both listeners. It keeps the target and the two clickable views
 * between these calls, and unbind may run only once.
 */
package com.ixsara.educationfuture.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.TextureMapView;
import com.ixsara.educationfuture.R;

public class SignInFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses the null check to detect a second call.
     */
    private SignInFragment target;

    /**
     * Kept only so that unbind can detach this view's click listener.
     */
    private View viewSignIn;

    private View viewSelectLocation;

    @UiThread
    public SignInFragment_ViewBinding(final SignInFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws IllegalStateException naming the field if the id is missing
        // or the view has another type, so a layout mismatch fails at binding time.
        target.textureMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'textureMapView'", TextureMapView.class);
        target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'tvCurrentTime'", TextView.class);
        target.tvCurrentSite = Utils.findRequiredViewAsType(source, R.id.tv_current_site, "field 'tvCurrentSite'", TextView.class);
        target.tvCurrentDate = Utils.findRequiredViewAsType(source, R.id.tv_current_date, "field 'tvCurrentDate'", TextView.class);
        target.tvInstitution = Utils.findRequiredViewAsType(source, R.id.tv_institution, "field 'tvInstitution'", TextView.class);
        target.ivSignBg = Utils.findRequiredViewAsType(source, R.id.iv_sign_bg, "field 'ivSignBg'", ImageView.class);
        // Clickable views are found first and cast afterwards, because the same view also receives
        // the click listener.
        view = Utils.findRequiredView(source, R.id.tv_select_location, "field 'tvSelectLocation' and method 'onSelectLocationClicked'");
        target.tvSelectLocation = Utils.castView(view, R.id.tv_select_location, "field 'tvSelectLocation'", TextView.class);
        viewSelectLocation = view;
        // The debouncing listener drops rapid repeat clicks before forwarding to the fragment
        // method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSelectLocationClicked();
            }
        });
        target.tvStateSign = Utils.findRequiredViewAsType(source, R.id.tv_state_sign, "field 'tvStateSign'", TextView.class);
        target.tvSignedTime = Utils.findRequiredViewAsType(source, R.id.tv_signed_time, "field 'tvSignedTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.fl_sign_in, "field 'flSignIn' and method 'onViewClicked'");
        target.flSignIn = Utils.castView(view, R.id.fl_sign_in, "field 'flSignIn'", FrameLayout.class);
        viewSignIn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.iconLoacation = Utils.findRequiredViewAsType(source, R.id.icon_loacation, "field 'iconLoacation'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SignInFragment target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textureMapView = null;
        target.tvCurrentTime = null;
        target.tvCurrentSite = null;
        target.tvCurrentDate = null;
        target.tvInstitution = null;
        target.ivSignBg = null;
        target.tvSelectLocation = null;
        target.tvStateSign = null;
        target.tvSignedTime = null;
        target.flSignIn = null;
        target.iconLoacation = null;

        // Clearing the listeners stops the views from holding the fragment through the anonymous
        // listener classes.
        viewSelectLocation.setOnClickListener(null);
        viewSelectLocation = null;
        viewSignIn.setOnClickListener(null);
        viewSignIn = null;
    }
}
