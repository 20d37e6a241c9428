/*
 * Connects PunchItemDetailsActivity's view fields to the views of its layout and wires the
 * finish-punch button to onViewClicked. The constructor looks each view up by id, with Utils
 * failing when a required view is missing or of the wrong type. It keeps the button so unbind can
 * detach its listener. unbind clears the target and every bound field, and it may run only once,
 * since a second call throws IllegalStateException.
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
import jiguang.chat.view.MyGridView;

public class PunchItemDetailsActivity_ViewBinding implements Unbinder {

    private PunchItemDetailsActivity target;

    /**
     * Kept only so unbind can remove the click listener.
     */
    private View viewFinishedPunch;

    @UiThread
    public PunchItemDetailsActivity_ViewBinding(PunchItemDetailsActivity target, View view) {
        this.target = target;

        target.headerView = Utils.findRequiredViewAsType(view, R.id.header_view, "field 'headerView'", WhiteHeaderView.class);
        target.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.sendUserAndTime = Utils.findRequiredViewAsType(view, R.id.send_user_and_time, "field 'sendUserAndTime'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(view, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.gvFiles = Utils.findRequiredViewAsType(view, R.id.gv_files, "field 'gvFiles'", MyGridView.class);
        target.rcyVoice = Utils.findRequiredViewAsType(view, R.id.rcy_voice, "field 'rcyVoice'", RecyclerView.class);
        target.startTime = Utils.findRequiredViewAsType(view, R.id.start_time, "field 'startTime'", TextView.class);
        target.tvFrequency = Utils.findRequiredViewAsType(view, R.id.tv_frequency, "field 'tvFrequency'", TextView.class);
        target.endTime = Utils.findRequiredViewAsType(view, R.id.end_time, "field 'endTime'", TextView.class);
        target.remindTime = Utils.findRequiredViewAsType(view, R.id.remind_time, "field 'remindTime'", TextView.class);
        // Looked up once as a plain View so it can take the listener and also be cast to TextView
        // for the field.
        View finishedPunch = Utils.findRequiredView(view, R.id.tv_finished_punch, "field 'tvFinishedPunch' and method 'onViewClicked'");
        target.tvFinishedPunch = Utils.castView(finishedPunch, R.id.tv_finished_punch, "field 'tvFinishedPunch'", TextView.class);

        viewFinishedPunch = finishedPunch;

        // The debouncing listener ignores a repeat click arriving in quick succession, so one
        // double tap runs onViewClicked once.
        finishedPunch.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked();
            }
        });

        // Bound without a type cast because these fields are declared as plain View.
        target.llClosePunch = Utils.findRequiredView(view, R.id.ll_close_punch, "field 'llClosePunch'");
        target.flLoading = Utils.findRequiredView(view, R.id.fl_loading, "field 'flLoading'");
    }

    @CallSuper
    @Override
    public void unbind() {
        PunchItemDetailsActivity target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.headerView = null;
        target.tvTitle = null;
        target.sendUserAndTime = null;
        target.tvContent = null;
        target.gvFiles = null;
        target.rcyVoice = null;
        target.startTime = null;
        target.tvFrequency = null;
        target.endTime = null;
        target.remindTime = null;
        target.tvFinishedPunch = null;
        target.llClosePunch = null;
        target.flLoading = null;

        // Removing the listener drops the anonymous listener's reference to the activity.
        viewFinishedPunch.setOnClickListener(null);
        viewFinishedPunch = null;
    }
}
