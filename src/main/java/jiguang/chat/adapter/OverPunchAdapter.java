/*
 * Binds each member of an ended task to a row. The avatar is loaded by Glide from the full URL
 * built from the header path, and the name and the punch count are set from the entry.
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
 * Members of an ended clock-in task with how many times they punched; the message button goes to
 * the OnItemChildClickListener.
 */
public class OverPunchAdapter extends BaseQuickAdapter<PunchRankingBean.PunchUserDetails, BaseViewHolder> {

    public OverPunchAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, PunchRankingBean.PunchUserDetails item) {
        // The default head shows while the picture loads and when the load fails.
        Glide.with(mContext)
                .load(ImageUrlHelper.getFullUrl(item.header))
                .apply(ImageRequestOptions.placeholderOptions(R.drawable.default_head, R.drawable.default_head))
                .into((ImageView) helper.getView(R.id.iv_head));
        helper.setText(R.id.tv_name, item.userName);
        // Builds the count text, e.g. a punchCount of 5 gives 打卡5次.
        helper.setText(R.id.tv_punch_count, "打卡" + item.punchCount + "次");
        // A send_msg tap reaches the item-child click listener together with the row's position.
        helper.addOnClickListener(R.id.send_msg);
    }
}
