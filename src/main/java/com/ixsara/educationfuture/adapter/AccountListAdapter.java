/*
 * Builds the rows of an account list from UserInfoBean entries, reusing each row's child views
 * through a holder stored as the view tag. The base AppBaseAdapter supplies the inflater, context,
 * list and getData lookup, and createView fills each row from its bean. The showCheckBox flag, set
 * in the constructor or through setShowCheckBox, decides whether rows that are not the current
 * account show a checkbox. setData passes a new list to the base bindData, and getUserList returns
 * the list the base holds.
 */
package com.ixsara.educationfuture.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.util.StringUtils;
import com.galtalin.baselib.utils.ImageRequestOptions;

import java.util.List;

import jiguang.chat.adapter.AppBaseAdapter;

public class AccountListAdapter extends AppBaseAdapter<UserInfoBean> {
    /**
     * Read on each createView call, so a change shows only when rows are next bound.
     */
    private boolean showCheckBox;

    public AccountListAdapter(Context context, List<UserInfoBean> list, boolean showCheckBox) {
        super(context, list);
        this.showCheckBox = showCheckBox;
    }


    @Override
    public View createView(final int position, View convertView, ViewGroup parent) {
        AccountViewHolder holder = null;
        // With no recycled row, inflate one and cache its child views in a holder kept as the tag,
        // so later binds skip findViewById.
        if (convertView == null) {
            holder = new AccountViewHolder();
            convertView = inflater.inflate(R.layout.item_account_layout, parent, false);
            holder.headView = (ImageView) convertView.findViewById(R.id.iv_head);
            holder.selectView = (ImageView) convertView.findViewById(R.id.iv_select);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.currentAccountView = (TextView) convertView.findViewById(R.id.tv_current_account);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_btn);
            convertView.setTag(holder);
        } else {
            holder = (AccountViewHolder) convertView.getTag();
        }
        UserInfoBean user = getData(position);
        // A null bean leaves the row showing whatever a recycled view last held.
        if (user != null) {
            // The current account (isSelect true) never shows a checkbox: showCheckBox true with
            // isSelect false gives VISIBLE, and isSelect true gives GONE.
            holder.checkBox.setVisibility(showCheckBox && !user.isSelect ? View.VISIBLE : View.GONE);
            holder.checkBox.setChecked(user.isChecked());
            if (user.isSelect) {
                holder.currentAccountView.setVisibility(View.VISIBLE);
            } else {
                holder.currentAccountView.setVisibility(View.GONE);
            }
            holder.nameView.setText(user.getUserName());
            // The role image for the user's login type is used at that size for the avatar
            // request, and header is made into a full URL before loading.
            int roleImg = UserInfoBean.getSelectedRoleImg(user.getLoginUserType());
            Glide.with(context)
                    .load(StringUtils.toFullUrl(user.header))
                    .apply(ImageRequestOptions.sizedOptions(roleImg, roleImg, 0))
                    .into(holder.headView);
        }
        return convertView;
    }

    public void setData(List<UserInfoBean> dataList) {
        bindData(dataList);
    }

    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }

    public List<UserInfoBean> getUserList() {
        return list;
    }

    class AccountViewHolder {
        ImageView headView, selectView;
        TextView nameView, currentAccountView;
        CheckBox checkBox;
    }
}
