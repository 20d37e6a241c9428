/*
 * Binds members to rows with an avatar, a name and a check-in count, like OrgListAdapter, except
 * that the avatar address is built by ImageUrlHelper.getImageUrl instead of StringUtils.toFullUrl.
 */
package com.ixsara.educationfuture.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixsara.educationfuture.R;
import com.galtalin.baselib.utils.ImageRequestOptions;

import java.util.List;

import jiguang.chat.entity.OrgAndDeptBean;
import jiguang.chat.pickerimage.utils.ImageUrlHelper;
import jiguang.chat.utils.AvatarUtil;

public class OrgPickAdapter extends BaseQuickAdapter<OrgAndDeptBean.ResultBean, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, OrgAndDeptBean.ResultBean item) {
        bindOrg(helper, item);
    }



    public OrgPickAdapter(int layoutResId, List<OrgAndDeptBean.ResultBean> data) {
        super(layoutResId, data);
    }

    protected void bindOrg(BaseViewHolder helper,OrgAndDeptBean.ResultBean  item) {
        // The id is converted to an int and mapped to an avatar resource that serves as both
        // fallback drawables.
        int res = AvatarUtil.getAvatarRes(AvatarUtil.stringToInt(item.id));
        Glide.with(mContext).load(ImageUrlHelper.getImageUrl(item.userHeadImage))
                .apply(ImageRequestOptions.fallbackOptions(res, res))
                .into((ImageView) helper.getView(R.id.user_profile));

        helper.setText(R.id.user_name,item.userName);
        // Appending "" passes the count to setText as text instead of as an int.
        helper.setText(R.id.times_of_checkin,item.singCount+"");

    }
}
