/*
 * Binds one feedback member per row, loading the member's avatar with Glide into iv_profile and
 * setting the real name as the row title. The image shown through ImageRequestOptions is the role
 * image that the member's type selects.
 */
package com.ixsara.educationfuture.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galtalin.baselib.utils.ImageRequestOptions;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.bean.FeedbackResponse;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.util.StringUtils;

import java.util.List;

/**
 * Members of a notice feedback list: avatar and name.
 */
public class MemberTextAdapter extends BaseQuickAdapter<FeedbackResponse.FeedbackDataBean, BaseViewHolder> {

    public MemberTextAdapter(int layoutResId, @Nullable List<FeedbackResponse.FeedbackDataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedbackResponse.FeedbackDataBean item) {
        // The role image picked by item.type is passed as both arguments of placeholderOptions.
        int res = UserInfoBean.getSelectedRoleImg(item.type);
        // header goes through StringUtils.toFullUrl before Glide loads it.
        Glide.with(mContext).load(StringUtils.toFullUrl(item.header))
                .apply(ImageRequestOptions.placeholderOptions(res, res))
                .into((ImageView) helper.getView(R.id.iv_profile));
        helper.setText(R.id.tv_title, item.realName);
    }
}
