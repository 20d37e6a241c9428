/*
 * Binds FriendsBean items to rows of a layout chosen by the caller, showing each friend's avatar
 * and name. convert passes each row to bindUser, which loads the head image with Glide and sets
 * the name text.
 */
package com.ixsara.educationfuture.chat.adapter;

import android.support.annotation.LayoutRes;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.util.StringUtils;
import com.galtalin.baselib.utils.ImageRequestOptions;

import jiguang.chat.entity.FriendsBean;

public class FriendsAdapter extends BaseQuickAdapter<FriendsBean, BaseViewHolder> {
    public FriendsAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, FriendsBean item) {
        bindUser(helper, item);
    }

    protected void bindUser(BaseViewHolder helper, FriendsBean item) {
        // userHeadImage is turned into a full URL first, and default_head is passed for both
        // drawable options of the request.
        Glide.with(mContext).load(StringUtils.toFullUrl(item.userHeadImage))
                .apply(ImageRequestOptions.sizedOptions(R.drawable.default_head,
                        R.drawable.default_head, 0)).into((ImageView) helper.getView(R.id.user_profile));
        helper.setText(R.id.user_name,item.userName);
    }
}
