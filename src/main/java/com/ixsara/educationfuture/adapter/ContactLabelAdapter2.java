/*
 * Lists contact labels, each row showing the label name and its member count through the
 * label_list_name format string. Rows are recycled through a LabelViewHolder stored in the view
 * tag.
 */
package com.ixsara.educationfuture.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.bean.ContactLabelListBean;

import java.util.List;

import jiguang.chat.adapter.AppBaseAdapter;

public class ContactLabelAdapter2 extends AppBaseAdapter<ContactLabelListBean.LabelItem> {
    public ContactLabelAdapter2(List<ContactLabelListBean.LabelItem> labels, Context context) {
        super(context, labels);
    }

    @Override
    public void bindData(List<ContactLabelListBean.LabelItem> list) {
        super.bindData(list);
    }

    @Override
    public View createView(int i, View view, ViewGroup viewGroup) {
        LabelViewHolder viewHolder;
        if ( view == null) {
            // The layout is inflated with no parent, so layout attributes on its root are not
            // applied as the row's LayoutParams.
            view = inflater.inflate(R.layout.contact_label_list_item, null);
            viewHolder = new LabelViewHolder();
            viewHolder.nameView = (TextView) view.findViewById(R.id.item_name);
            view.setTag(viewHolder);
        }else {
            viewHolder = (LabelViewHolder) view.getTag();
        }
        ContactLabelListBean.LabelItem bean = getData(i);

        if (bean != null) {
            String name = bean.getName();
            // The count is turned into a String before formatting, so the format's second argument
            // receives text. A null bean leaves a recycled row's old text in place.
            viewHolder.nameView.setText(context.getString(R.string.label_list_name, name, "" + bean.getCount()));
        }
        return view;
    }

    private static class LabelViewHolder {
        TextView nameView;
    }
}
