/*
 * Lists the roles offered after code verification. Each row shows a formatted line built from the
 * role's type name and a blue or gray check mark taken from the bean's isSelected flag. Selection
 * is stored only in the data beans, so a change needs the bean updated and the list refreshed.
 */
package com.ixsara.educationfuture.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.bean.CheckVertifyCodeResponse;

import java.util.List;

import jiguang.chat.adapter.AppBaseAdapter;

public class RoleListAdapter extends AppBaseAdapter<CheckVertifyCodeResponse.DataBean> {

    /**
     * The list is raw, and its items must be CheckVertifyCodeResponse.DataBean or the read in
     * createView fails with ClassCastException.
     */
    public RoleListAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent) {
        RoleViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new RoleViewHolder();
            view = inflater.inflate(R.layout.role__item, parent, false);
            holder.textView = view.findViewById(R.id.tv_role);
            holder.checkView = view.findViewById(R.id.iv_check);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (RoleViewHolder) convertView.getTag();
        }
        CheckVertifyCodeResponse.DataBean data = list.get(position);
        // The type name is put into the i_am format string. A null typeName is formatted as
        // "null".
        holder.textView.setText(context.getString(R.string.i_am, data.typeName));
        // A background resource is used, not an image source, so the check drawable stretches to
        // the view's size.
        holder.checkView.setBackgroundResource(data.isSelected ? R.drawable.check_mark_blue : R.drawable.check_mark_gray);
        return view;
    }

    class RoleViewHolder {
        TextView textView;
        ImageView checkView;
    }
}
