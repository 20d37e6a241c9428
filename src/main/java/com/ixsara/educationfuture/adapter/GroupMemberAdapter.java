/*
 * Renders group members as rows with an avatar, a name and an owner badge, all driven by role.
 * Role -2 is an "add" cell with the add icon and a hidden name, and role -4 shows the owner badge.
 * Every other role loads the avatar from remark3 and falls back to a default picked from the user
 * type derived from userId. getCount, getItem and getMember all read list directly, so it must not
 * be null.
 */
package com.ixsara.educationfuture.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.bean.GroupMemberBean;
import com.ixsara.educationfuture.bean.UserInfoBean;
import com.ixsara.educationfuture.util.StringUtils;
import com.galtalin.baselib.image.ImageLoader;

import java.util.List;

import jiguang.chat.adapter.AppBaseAdapter;
import jiguang.chat.utils.AvatarUtil;

public class GroupMemberAdapter extends AppBaseAdapter<GroupMemberBean> {

    public GroupMemberAdapter(Context context, List<GroupMemberBean> infoList) {
        super(context, infoList);
    }

    public GroupMemberBean getMember(int position) {
        return list.get(position);
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent) {
        MemberViewHolder holder;
        View view ;
        if (convertView == null) {
            holder = new MemberViewHolder();
            // Inflated with a null parent, so the root takes no layout parameters from the list.
            view = inflater.inflate(R.layout.members_item, null);
            holder.avatarImage = view.findViewById(R.id.user_profile);
            holder.nameText = view.findViewById(R.id.user_name);
            holder.ownerText = view.findViewById(R.id.sign_of_owner);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (MemberViewHolder) view.getTag();
        }

        GroupMemberBean contact = list.get(position);
        // The fallback avatar is chosen per row from the member's own userId.
        int defaultAvatar = UserInfoBean.getSelectedRoleImg(AvatarUtil.getUserType(contact.userId));
        holder.nameText.setVisibility(contact.role == -2 ? View.GONE : View.VISIBLE);
        holder.ownerText.setVisibility(contact.role == -4 ? View.VISIBLE : View.GONE);
        // The add cell gets the fixed add icon instead of a loaded avatar; every other member
        // loads remark3 with defaultAvatar as the fallback image.
        if(contact.role == -2) {
            holder.avatarImage.setImageResource(R.drawable.add_icon);
        }else
            ImageLoader.getInstance(context).display(holder.avatarImage, StringUtils.toFullUrl(StringUtils.toFullUrl(contact.remark3)), defaultAvatar);
        // remark1 is set even on the add cell, whose name view was hidden above.
        holder.nameText.setText(contact.remark1);
        return view;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return getMember(position);
    }

    class MemberViewHolder {
        ImageView avatarImage;
        TextView nameText;
        TextView ownerText;
    }
}
