/*
 * Binds invitable users to selectable rows: a check mark that follows each item's isSelected flag,
 * an avatar with a role-based placeholder, and the user name. The selection lives in the items, so
 * after a flag changes the row has to be rebound before the mark changes.
 */
package com.ixsara.educationfuture.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.util.StringUtils;
import com.galtalin.baselib.utils.ImageRequestOptions;

import java.util.List;

import jiguang.chat.entity.InvitingUserBeanDataBean;

public class InvitingUserAdapter extends BaseQuickAdapter<InvitingUserBeanDataBean, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, InvitingUserBeanDataBean item) {
        bindInvitee(helper, item);
    }
    protected void bindInvitee(BaseViewHolder helper, InvitingUserBeanDataBean item) {
        // The blue check drawable is passed when isSelected is true, the gray one otherwise.
        helper.a(R.id.check_btn, item.isSelected? R.drawable.check_mark_blue: R.drawable.check_mark_gray);

        // The role image derived from type fills both placeholder slots, and the request is sized
        // to m40dp.
        int res = UserInfoBean.getSelectedRoleImg(item.type);
        Glide.with(mContext).load(StringUtils.toFullUrl(item.header))
                .apply(ImageRequestOptions.sizedOptions(res, res, mContext.getResources().getDimensionPixelSize(R.dimen.m40dp)))
                .into((ImageView) helper.getView(R.id.user_profile));

        helper.setText(R.id.user_name, item.userName);
    }

    public InvitingUserAdapter(int layoutResId, @Nullable List<InvitingUserBeanDataBean> data) {
        super(layoutResId, data);
    }
}
