/*
 * Renders AffiarListBean.ResultBean rows: title, a check box whose checked state follows
 * isSelected, a shortened creation time, the message content, a read or unread label and a logo
 * loaded with Glide. convert casts each item and hands it to bindAffairItem. The flag given to
 * setSelectable is only applied when a row is next bound, because the setter does not refresh the
 * list.
 */
package com.ixsara.educationfuture.adapter;

import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixsara.educationfuture.R;
import com.galtalin.baselib.utils.ImageRequestOptions;

import jiguang.chat.config.ServerUrls;
import jiguang.chat.entity.AffiarListBean;

public class AffairListAdapter extends BaseQuickAdapter {
    private boolean selectable;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        AffiarListBean.ResultBean bean = (AffiarListBean.ResultBean) item;

        bindAffairItem(helper,bean);
    }

    public AffairListAdapter(int layoutResId) {
        super(layoutResId);
    }
    
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }
    protected void bindAffairItem(BaseViewHolder holder, AffiarListBean.ResultBean bean) {
        holder.setText(R.id.affair_name2,bean.title);
        holder.a(R.id.check_box,selectable);
        String createTime = bean.createTime;
        // Rows are recycled, so the time is cleared first; without this, a bean with no usable
        // createTime would show the previous row's time.
        holder.setText(R.id.tv_time, "");
        if(!TextUtils.isEmpty(createTime)) {
            String[] times =  createTime.split(":");
            // tv_time shows a time only when createTime is non-empty and has at least two
            // parts; otherwise it stays cleared.
            if(times.length >= 2) {
                // Keeps the first two colon-separated parts, so a value such as 10:30:15 is shown
                // as 10:30.
                createTime = times[0] + ":" + times[1];
                holder.setText(R.id.tv_time, createTime);
            }

        }
        CheckBox checkBox = (CheckBox) holder.getView(R.id.check_box);
        checkBox.setChecked(bean.isSelected);
        holder.setText(R.id.tv_msg,bean.content);
        // A status of 0 shows 未读 (unread) in red; any other status shows 已读 (read) in grey.
        holder.setText(R.id.is_read,bean.status == 0 ? "未读" : "已读");
        holder.c(R.id.is_read,mContext.getResources().getColor(bean.status == 0 ? R.color.red : R.color.color_grey_999999));
        holder.itemView.setTag(R.id.BaseQuickAdapter_swiping_support,false);
        ImageView imageView = (ImageView) holder.getView(R.id.affir_icon);
        // pcLogo is preferred, and phoneLogo is used only when pcLogo is empty; either one is
        // appended to the portal URL.
        String path = ServerUrls.getPortalUrl() + (TextUtils.isEmpty(bean.pcLogo) ? bean.phoneLogo : bean.pcLogo);
        Glide.with(mContext)
                .load(path)
                .apply(ImageRequestOptions.fallbackOptions(R.drawable.affiar_default, R.drawable.affiar_default))
                .into(imageView);
    }
}
