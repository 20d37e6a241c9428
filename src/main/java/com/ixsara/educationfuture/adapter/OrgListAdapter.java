/*
 * Binds members to rows with an avatar, a name and a check-in count. The avatar address comes from
 * StringUtils.toFullUrl, and the default avatar is picked from the item's id.
 */
package com.ixsara.educationfuture.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.util.StringUtils;
import com.galtalin.baselib.utils.ImageRequestOptions;

import java.util.List;

import jiguang.chat.entity.OrgAndDeptBean;
import jiguang.chat.utils.AvatarUtil;

public class OrgListAdapter extends BaseQuickAdapter<OrgAndDeptBean.ResultBean, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, OrgAndDeptBean.ResultBean item) {
        bindOrg(helper, item);
    }



    public OrgListAdapter(int layoutResId, @Nullable List<OrgAndDeptBean.ResultBean> data) {
        super(layoutResId, data);
    }

    protected void bindOrg(BaseViewHolder helper,OrgAndDeptBean.ResultBean  item) {
        // The id is converted to an int and mapped to an avatar resource that fills both slots of
        // the request options.
        int res = AvatarUtil.getAvatarRes(AvatarUtil.stringToInt(item.id));
        Glide.with(mContext).load(StringUtils.toFullUrl(item.userHeadImage))
                .apply(ImageRequestOptions.fallbackOptions(res, res))
                .into((ImageView) helper.getView(R.id.user_profile));

        helper.setText(R.id.user_name,item.userName);
        // Concatenating with "" produces text, so the CharSequence form of setText is used rather
        // than the form that reads an int as a string resource id.
        helper.setText(R.id.times_of_checkin,item.singCount+"");

    }
}
