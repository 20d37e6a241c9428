/*
 * Binds one row per person in a label's member list. Each row shows the name, a check mark that is
 * blue when isSelected and gray otherwise, and the avatar loaded through Glide from the full
 * header URL.
 */
package com.ixsara.educationfuture.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.bean.LablePersonCommonBean;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.util.StringUtils;
import com.galtalin.baselib.utils.ImageRequestOptions;

import java.util.List;

public class LabelPersonAdapter extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertPerson(helper,(LablePersonCommonBean.DataBean)item);
    }

    public LabelPersonAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    protected void convertPerson(BaseViewHolder baseViewHolder, LablePersonCommonBean.DataBean item) {
        baseViewHolder.a(R.id.select_contact_item_lay, false);
        baseViewHolder.b(R.id.user_info_layout,true);
        baseViewHolder.setText(R.id.user_name,item.userName);

        baseViewHolder.b(R.id.check_btn,item.isSelected ? R.drawable.check_mark_blue : R.drawable.check_mark_gray);

        // A null or empty type is passed as an empty string. The role image it maps to is given to
        // both arguments of placeholderOptions for the avatar load.
        int iconRes = UserInfoBean.getSelectedRoleImg(TextUtils.isEmpty(item.type) ? "" : item.type);

        Glide.with(mContext).load(StringUtils.toFullUrl(item.header)).apply(ImageRequestOptions.placeholderOptions(iconRes,iconRes))
                .into((ImageView) baseViewHolder.getView(R.id.user_profile));
    }
}
