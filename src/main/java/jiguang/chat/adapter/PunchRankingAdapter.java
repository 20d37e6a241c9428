/*
 * Binds each ranking entry to a row. The place shown is taken from the row's position, not from
 * the entry, so the data must already be in ranking order.
 */
package jiguang.chat.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtalin.baselib.utils.ImageRequestOptions;

import jiguang.chat.R;
import jiguang.chat.entity.PunchRankingBean;
import jiguang.chat.pickerimage.utils.ImageUrlHelper;

/**
 * Ranking of a clock-in task in the order given: place, avatar, name and days punched in a row.
 */
public class PunchRankingAdapter extends BaseQuickAdapter<PunchRankingBean.PunchUserDetails, BaseViewHolder> {

    public PunchRankingAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, PunchRankingBean.PunchUserDetails item) {
        // Header rows are counted in the layout position, so they are subtracted. With one header,
        // the first entry sits at position 1, giving 1 - 1 + 1 = place 1.
        helper.setText(R.id.tv_rank, String.valueOf(helper.getLayoutPosition() - getHeaderLayoutCount() + 1));
        Glide.with(mContext)
                .load(ImageUrlHelper.getFullUrl(item.header))
                .apply(ImageRequestOptions.placeholderOptions(R.drawable.default_head, R.drawable.default_head))
                .into((ImageView) helper.getView(R.id.iv_head));
        helper.setText(R.id.tv_name, item.userName);
        // E.g. a punchDay of 7 shows as 连续打卡7天.
        helper.setText(R.id.tv_punch_day, "连续打卡" + item.punchDay + "天");
    }
}
