/*
 * Lists a user's roles so one can be picked. Each row shows a formatted role name and a blue or
 * gray check mark taken from the bean's isSelect flag. It uses the same row layout as the role
 * list after code verification.
 */
package com.ixsara.educationfuture.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.activity.SelectRoleActivity;
import com.ixsara.educationfuture.bean.UserInfoBean;

import java.util.List;

import jiguang.chat.adapter.AppBaseAdapter;

public class SelectRoleAdapter extends AppBaseAdapter<UserInfoBean> {

    /**
     * The constructor takes only a SelectRoleActivity, so this adapter can be built only from that
     * screen.
     */
    public SelectRoleAdapter(SelectRoleActivity context, List<UserInfoBean> list) {
        super(context, list);
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent) {
        SelectRoleViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new SelectRoleViewHolder();
            view = inflater.inflate(R.layout.role__item, parent, false);
            holder.textView = view.findViewById(R.id.tv_role);
            holder.checkView = view.findViewById(R.id.iv_check);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (SelectRoleViewHolder) convertView.getTag();
        }
        UserInfoBean data = list.get(position);
        // roleName is put into the i_am format string, the same way RoleListAdapter uses typeName.
        holder.textView.setText(context.getString(R.string.i_am, data.roleName));
        // Selection is held in each UserInfoBean, so a toggle means updating the bean and
        // refreshing the list.
        holder.checkView.setBackgroundResource(data.isSelect ? R.drawable.check_mark_blue : R.drawable.check_mark_gray);
        return view;
    }

    class SelectRoleViewHolder {
        TextView textView;
        ImageView checkView;
    }
}
