/*
 * Binds one organization row: the group name, the member count with a fixed suffix, a rounded
 * avatar, and a marker. The entry's type string drives all of these. getIconRes maps the type to a
 * drawable.
 */
package com.ixsara.educationfuture.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixsara.educationfuture.R;

import java.util.List;

import jiguang.chat.entity.OrganizationInfoBean;
import jiguang.chat.view.RoundImageView;

public class OrganizationAdapter extends BaseQuickAdapter<OrganizationInfoBean.OrganizationInfo,BaseViewHolder> {


    public OrganizationAdapter(int layoutResId, @Nullable List<OrganizationInfoBean.OrganizationInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrganizationInfoBean.OrganizationInfo item) {
        convertOrganization(helper,item);
    }

    protected void convertOrganization(BaseViewHolder helper, OrganizationInfoBean.OrganizationInfo organizationInfo) {
        helper.setText(R.id.tv_organ_name,organizationInfo.groupName);
        helper.setText(R.id.tv_organ_members_num,organizationInfo.userCount+"人");
        // The flag is false only for "contact" entries, so their count row is treated differently
        // from class, school and area rows.
        helper.a(R.id.tv_organ_members_num,!"contact".equals(organizationInfo.type));
        RoundImageView avatarView = helper.getView(R.id.album_cover);
        // The flag is true only for a "contact" entry that also has a nonzero userCount.
        helper.a(R.id.remind_mark,"contact".equals(organizationInfo.type) && organizationInfo.userCount != 0);
        // The dimension is converted from pixels back to dp, since setCornerRadiiDP applies the
        // density itself.
        float cornerRadius = mContext.getResources().getDimension(R.dimen.dp2)
                / mContext.getResources().getDisplayMetrics().density;
        avatarView.setCornerRadiiDP(cornerRadius, cornerRadius, cornerRadius, cornerRadius);
        avatarView.setImageResource(getIconRes(organizationInfo.type));
    }


    /**
     * Any type not listed keeps the class_pic default. A null type makes the switch throw
     * NullPointerException, so callers must supply a non-null type.
     */
    private int getIconRes(String type) {
        int iconRes = R.drawable.class_pic;
        switch (type) {
            case "class":
                iconRes = R.drawable.class_pic;
                break;
            case "school":
                iconRes = R.drawable.school;
                break;
            case "area":
                iconRes = R.drawable.organization;
                break;
            case "contact":
                iconRes = R.drawable.img_contact;
                break;
        }

        return iconRes;
    }
}
