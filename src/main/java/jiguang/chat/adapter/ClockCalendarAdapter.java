package jiguang.chat.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import jiguang.chat.R;
import jiguang.chat.entity.PunchCalendarBean;

/**
 * Days of a clock-in task. A day with a negative isNotDay is no punch day and shows blank; for a
 * student or parent (userType 2 or 3) each day also says whether it was punched (isNotDay above 0).
 */
public class ClockCalendarAdapter extends BaseQuickAdapter<PunchCalendarBean.PunchCalendarDetails, BaseViewHolder> {
    private final int userType;

    public ClockCalendarAdapter(int layoutResId) {
        this(layoutResId, -1);
    }

    public ClockCalendarAdapter(int layoutResId, int userType) {
        super(layoutResId);
        this.userType = userType;
    }

    @Override
    protected void convert(BaseViewHolder helper, PunchCalendarBean.PunchCalendarDetails item) {
        boolean isPunchDay = item.isNotDay >= 0;
        helper.setText(R.id.tv_day, isPunchDay ? item.thisDate : "");
        boolean showState = isPunchDay && (userType == 2 || userType == 3);
        helper.getView(R.id.tv_state).setVisibility(showState ? View.VISIBLE : View.GONE);
        if (showState) {
            helper.setText(R.id.tv_state, item.isNotDay > 0 ? "已打卡" : "未打卡");
        }
    }
}
