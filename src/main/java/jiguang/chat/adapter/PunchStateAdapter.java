package jiguang.chat.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import jiguang.chat.R;
import jiguang.chat.entity.PunchResultBean;

/**
 * Members of a clock-in task on one day, on the not-punched tab (readState 0) or the punched tab.
 * Every row has a message button; a not-punched row also has a remind button. Both go to the
 * OnItemChildClickListener.
 */
public class PunchStateAdapter extends BaseQuickAdapter<PunchResultBean.UserPunchBean.UserListBean, BaseViewHolder> {
    private final int readState;
    private String day;

    public PunchStateAdapter(int layoutResId, int readState) {
        super(layoutResId);
        this.readState = readState;
    }

    /**
     * The day the list is for; shown on rows bound afterwards.
     */
    public void setDay(String day) {
        this.day = day;
    }

    @Override
    protected void convert(BaseViewHolder helper, PunchResultBean.UserPunchBean.UserListBean item) {
        helper.setText(R.id.tv_name, item.userName);
        helper.setText(R.id.tv_date, day == null ? "" : day);
        helper.setText(R.id.tv_remind, "提醒");
        helper.getView(R.id.tv_remind).setVisibility(readState == 0 ? View.VISIBLE : View.GONE);
        helper.addOnClickListener(R.id.tv_remind);
        helper.addOnClickListener(R.id.send_msg);
    }
}
