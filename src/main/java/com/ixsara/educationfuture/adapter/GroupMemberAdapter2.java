/*
 * Binds group members to rows with an avatar, a title and a subtitle taken from the remark3,
 * remark1 and remark2 fields, with the avatar placeholder chosen from the userId. Swiping is
 * switched off on every row, and the content area is registered to report clicks through the
 * adapter's child-click callback.
 */
package com.ixsara.educationfuture.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.bean.GroupMemberBean;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.util.StringUtils;
import com.ixsara.educationfuture.widget.SwipeMenuLayout;
import com.galtalin.baselib.utils.ImageRequestOptions;

import java.util.List;

import jiguang.chat.utils.AvatarUtil;

/**
 * For Group member ( icon, username, subtitle)
 */
public class GroupMemberAdapter2 extends BaseQuickAdapter<GroupMemberBean  , BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, GroupMemberBean item) {
        bindMember(helper, item);
    }



    public GroupMemberAdapter2(int layoutResId, @Nullable List<GroupMemberBean> data) {
        super(layoutResId, data);
    }

    protected void bindMember(BaseViewHolder helper, GroupMemberBean item) {
        // userId is converted to an int with AvatarUtil.stringToInt and mapped to a role image,
        // which fills both slots of the image request options.
        int res = UserInfoBean.getSelectedRoleImg(AvatarUtil.stringToInt(item.userId));

        // An empty remark3 is replaced by an empty string before toFullUrl builds the address.
        Glide.with(mContext)
                .load(StringUtils.toFullUrl(TextUtils.isEmpty(item.remark3)? "": item.remark3))
                .apply(ImageRequestOptions.fallbackOptions(res, res))
                .into((ImageView) helper.getView(R.id.iv_header));

        SwipeMenuLayout layout = helper.getView(R.id.swipeLayout);
        // The swipe flag is set on every bind, so recycled rows are switched off as well.
        layout.setSwipeEnable(false);

        helper.setText(R.id.tv_title,item.remark1);
        helper.setText(R.id.tv_sub_title, item.remark2);

        // Taps on llContent go to the owner's item-child click listener instead of the whole-item
        // listener.
        helper.addOnClickListener(R.id.llContent);
    }
}
