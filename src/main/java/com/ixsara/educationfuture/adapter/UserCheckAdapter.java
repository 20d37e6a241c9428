/*
 * Binds feedback entries to selectable user rows: a check drawable chosen by isSelected, an avatar
 * loaded through toFullUrl with a role-based placeholder sized to m40dp, and the user name. The
 * view ids and the binding steps match InvitingUserAdapter, only with a different item type.
 */
package com.ixsara.educationfuture.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.bean.FeedbackResponse;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.util.StringUtils;
import com.galtalin.baselib.utils.ImageRequestOptions;

import java.util.List;

public class UserCheckAdapter extends BaseQuickAdapter<FeedbackResponse.FeedbackDataBean, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, FeedbackResponse.FeedbackDataBean item) {
        bindUser(helper, item);
    }

    public UserCheckAdapter(int layoutResId, @Nullable List<FeedbackResponse.FeedbackDataBean> data) {
        super(layoutResId, data);
    }

    protected void bindUser(BaseViewHolder helper, FeedbackResponse.FeedbackDataBean item) {
        // The blue check drawable is passed for selected entries and the gray one for the rest, so
        // the mark follows the item's flag after each rebind.
        helper.a(R.id.check_btn, item.isSelected? R.drawable.check_mark_blue: R.drawable.check_mark_gray);

        // The role image derived from type fills both placeholder slots of the sized request.
        int res = UserInfoBean.getSelectedRoleImg(item.type);
        Glide.with(mContext).load(StringUtils.toFullUrl(item.header))
                .apply(ImageRequestOptions.sizedOptions(res, res, mContext.getResources().getDimensionPixelSize(R.dimen.m40dp)))
                .into((ImageView) helper.getView(R.id.user_profile));

        helper.setText(R.id.user_name, item.userName);

    }
}
