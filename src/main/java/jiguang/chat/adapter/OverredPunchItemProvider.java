/*
 * Renders ended punch entries for a multi-type BaseQuickAdapter under view type 1. It fills in the
 * title, the sender and creation time, the user punch count over the user count, and the result
 * count.
 */
package jiguang.chat.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

import jiguang.chat.R;
import jiguang.chat.entity.PunchBean;

/**
 * 已结束打卡条目
 * {@link jiguang.chat.entity.PunchBean.PunchDetails}
 */
public class OverredPunchItemProvider extends BaseItemProvider<PunchBean.PunchDetails, BaseViewHolder> {
    @Override
    public int viewType() {
        return 1;
    }

    @Override
    public int layout() {
        return R.layout.clock_in_class_item_overred;
    }

    @Override
    public void convert(BaseViewHolder helper, PunchBean.PunchDetails data, int position) {
        helper.setText(R.id.tv_title, data.title);
        helper.setText(R.id.send_user_and_time, data.userName+" | "+data.createTime);
        helper.setText(R.id.punch_state, data.userPunchCount+"/"+data.userCount);
        // Appending an empty string hands the count to setText as text.
        helper.setText(R.id.total_results, data.resultCount+"");
    }
}
