/*
 * Renders each department as one text row of the pop_textview layout, reusing row views through a
 * tag-held holder.
 */
package com.ixsara.educationfuture.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.bean.DeptListResponse;

import java.util.List;

import jiguang.chat.adapter.AppBaseAdapter;

/**
 * Department names of the department dropdown. It remembers the name view of the row that opened
 * the dropdown, so the choice can be written into it.
 */
public class DeptPopAdapter extends AppBaseAdapter<DeptListResponse.DeptBean> {
    /**
     * Set by whoever opens the dropdown; the adapter only stores it.
     */
    private TextView selectedView;

    public DeptPopAdapter(Context context, List<DeptListResponse.DeptBean> list) {
        super(context, list);
    }

    public void setSelectedView(TextView selectedView) {
        this.selectedView = selectedView;
    }

    public TextView getSelectedView() {
        return selectedView;
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent) {
        TextViewHolder holder;
        // Recycled rows already carry their holder in the tag, so findViewById runs only when a
        // row is first inflated.
        if (convertView == null) {
            holder = new TextViewHolder();
            convertView = inflater.inflate(R.layout.pop_textview, parent, false);
            holder.text = convertView.findViewById(R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (TextViewHolder) convertView.getTag();
        }
        // Always overwritten, so a recycled row never keeps another department's name.
        holder.text.setText(list.get(position).deptName);
        return convertView;
    }

    class TextViewHolder {
        TextView text;
    }
}
