/*
 * Binds one affair message row: client name, a shortened time, the message text, a read-state
 * label with its own color, and an icon loaded with Glide from the portal URL. The library calls
 * convert for each row, and convert hands the item on to convertAffair.
 */
package com.ixsara.educationfuture.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixsara.educationfuture.R;
import com.galtalin.baselib.utils.ImageRequestOptions;

import java.util.List;

import jiguang.chat.config.ServerUrls;
import jiguang.chat.entity.AffairsBean;

public class AffairsAdapter extends com.chad.library.adapter.base.BaseItemDraggableAdapter {


    public AffairsAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The data list is untyped, so each item must be an AffairsBean.ClientMsgsBean, or this
        // cast throws ClassCastException.
        convertAffair(helper,(AffairsBean.ClientMsgsBean) item);
    }

    protected void convertAffair(BaseViewHolder helper, AffairsBean.ClientMsgsBean clientMsgsBean) {
        helper.setText(R.id.affair_name2,clientMsgsBean.getClientName());
        String msgTime = clientMsgsBean.getMsgTime();
        if (!TextUtils.isEmpty(msgTime)) {
            // Only the text before the second colon is kept, so "10:30:45" becomes "10:30". A time
            // with no colon leaves tv_time untouched, and a recycled row then keeps its old text.
            String[] dates = msgTime.split(":");
            if (dates.length >= 2) {
                helper.setText(R.id.tv_time,dates[0] + ":" + dates[1]);
            }
        }
        helper.setText(R.id.tv_msg,clientMsgsBean.getMsg());
        // readFlag must parse as an integer, or Integer.valueOf throws NumberFormatException. 0
        // picks the first label, and any other number picks the second.
        helper.setText(R.id.is_read, Integer.valueOf(clientMsgsBean.getReadFlag()) == 0 ? "未读" : "已读");
        helper.c(R.id.is_read,mContext.getResources().getColor(Integer.valueOf(clientMsgsBean.getReadFlag()) == 0 ? R.color.red : R.color.color_grey_999999));
        helper.itemView.setTag(R.id.BaseQuickAdapter_swiping_support,false);
        ImageView imageView = helper.getView(R.id.affir_icon);
        String portalUrl = ServerUrls.getPortalUrl();
        // This is plain concatenation with no separator added. A null photo path adds the text
        // "null".
        String affairIcon = portalUrl + clientMsgsBean.getMobilePhoto();
        Glide.with(mContext).load(affairIcon).apply(ImageRequestOptions.sizedOptions(R.drawable.affiar_default, R.drawable.affiar_default, 0)).into(imageView);

    }
}
