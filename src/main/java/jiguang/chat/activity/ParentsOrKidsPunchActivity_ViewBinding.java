/*
 * Binds the four ButterKnife fields of ParentsOrKidsPunchActivity to views in the source layout
 * and routes taps on the punch button to onViewClicked through a debouncing listener. unbind
 * clears those fields and the listener, and a second call to it throws.
 */
package jiguang.chat.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galtalin.baselib.views.WhiteHeaderView;

import jiguang.chat.R;

public class ParentsOrKidsPunchActivity_ViewBinding implements Unbinder {
    private ParentsOrKidsPunchActivity target;

    /**
     * Kept so that unbind can remove the click listener from the same view.
     */
    private View punchNowView;

    @UiThread
    public ParentsOrKidsPunchActivity_ViewBinding(final ParentsOrKidsPunchActivity target, View source) {
        this.target = target;
        target.headerView = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerView'", WhiteHeaderView.class);
        target.rcyClockCalendar = Utils.findRequiredViewAsType(source, R.id.rcy_calendar, "field 'rcyClockCalendar'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.punch_now, "field 'punchNow' and method 'onViewClicked'");
        target.punchNow = Utils.castView(view, R.id.punch_now, "field 'punchNow'", TextView.class);
        punchNowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.punchState = Utils.findRequiredViewAsType(source, R.id.punch_state, "field 'punchState'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ParentsOrKidsPunchActivity target = this.target;
        // A null target means the bindings were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headerView = null;
        target.rcyClockCalendar = null;
        target.punchNow = null;
        target.punchState = null;

        // Removing the listener releases the anonymous class that holds the target.
        punchNowView.setOnClickListener(null);
        punchNowView = null;
    }
}
