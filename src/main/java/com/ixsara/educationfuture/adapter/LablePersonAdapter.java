/*
 * Binds people to rows with a name, an optional subtitle chosen by their type, and an avatar whose
 * placeholder comes from the same type. getSubTitle supplies both the subtitle text and the flag
 * for whether it shows, and it is called twice per bind. The avatar address is built with
 * StringUtils.toAbsoluteUrl.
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

public class LablePersonAdapter extends BaseQuickAdapter<LablePersonCommonBean.DataBean, BaseViewHolder> {
    private boolean showSubTitle;
    @Override
    protected void convert(BaseViewHolder helper, LablePersonCommonBean.DataBean item) {
        bindPerson(helper, item);
    }

    public LablePersonAdapter(int layoutResId, @Nullable List<LablePersonCommonBean.DataBean> data, boolean showSubTitle) {
        super(layoutResId, data);
        this.showSubTitle = showSubTitle;
    }

    protected void bindPerson(BaseViewHolder helper, LablePersonCommonBean.DataBean  item) {
        helper.setText(R.id.user_name,item.userName);

        helper.setText(R.id.tv_sub_title, getSubTitle(item));
        // The flag is true only for non-empty text; TextUtils.isEmpty counts both null and "" as
        // empty, so Teacher rows without subName and rows of unlisted types get false.
        helper.a(R.id.tv_sub_title,!TextUtils.isEmpty(getSubTitle(item)));

        // The role image for type serves as both placeholder drawables.
        int res = UserInfoBean.getSelectedRoleImg(item.type);
        Glide.with(mContext)
                .load(StringUtils.toAbsoluteUrl(item.header))
                .apply(ImageRequestOptions.placeholderOptions(res, res))
                .into((ImageView) helper.getView(R.id.user_profile));
    }

    /**
     * A switch on a String compares with equals: "Teacher" gives null when subName is empty and
     * otherwise subName with roleList appended directly, "Guardian" gives childGud, and any other
     * type gives an empty string.
     */
    private String getSubTitle(LablePersonCommonBean.DataBean item) {
        switch (item.type) {
            case "Teacher":
                if(TextUtils.isEmpty(item.subName)) {
                    return null;
                }else {
                    return item.subName + item.roleList;
                }

            case "Guardian": return  item.childGud ;
            default:return "";
        }
    }
}
