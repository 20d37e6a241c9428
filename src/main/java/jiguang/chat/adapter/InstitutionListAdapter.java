/*
 * Binds each department bean to an institution_item row. The view-holder pattern is used on the
 * inflater and getData inherited from AppBaseAdapter, so row views are looked up only once per
 * created row.
 */
package jiguang.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import jiguang.chat.R;
import jiguang.chat.entity.DepartmentInfoBean;

/**
 * Departments of the organisation, each with its member count.
 */
public class InstitutionListAdapter extends AppBaseAdapter<DepartmentInfoBean.LowDepartmentListBean> {

    public InstitutionListAdapter(List<DepartmentInfoBean.LowDepartmentListBean> list, Context context) {
        super(context, list);
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated and searched for its views. A recycled row gets its holder
        // back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.institution_item, parent, false);
            holder = new ViewHolder();
            holder.nameText = convertView.findViewById(R.id.tv_name);
            holder.countText = convertView.findViewById(R.id.num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DepartmentInfoBean.LowDepartmentListBean department = getData(position);
        holder.nameText.setText(department.getDepartmentName());
        // Wraps the member count in parentheses, e.g. a count of 12 shows as "(12)".
        holder.countText.setText("(" + department.getMemberNum() + ")");
        return convertView;
    }

    class ViewHolder {
        TextView nameText;
        TextView countText;
    }
}
