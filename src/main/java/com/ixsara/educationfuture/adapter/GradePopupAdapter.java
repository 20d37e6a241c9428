/*
 * Lists grade names one per row for the shared popup and keeps the grade and class label views of
 * the row that opened it, set through setGradeTarget and setClassTarget; the shown code stores
 * these views but does not read them.
 */
package com.ixsara.educationfuture.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.bean.GradeListResponse;

import java.util.List;

import jiguang.chat.adapter.AppBaseAdapter;

public class GradePopupAdapter extends AppBaseAdapter<GradeListResponse.GradeBean> {
    private String logTag = getClass().getSimpleName();
    private TextView gradeTarget;
    private TextView classTarget;

    public GradePopupAdapter(Context context, List<GradeListResponse.GradeBean> list) {
        super(context, list);
    }

    /**
     * Recycles row views through a holder stored in the view tag and shows only each grade's name.
     */
    @Override
    public View createView(final int i, View convertView, ViewGroup parent) {
        final TextViewHolder holder;
        View contentView;
        if (convertView == null) {
            holder = new TextViewHolder();
            contentView = inflater.inflate(R.layout.pop_textview, parent, false);
            holder.text = contentView.findViewById(R.id.text1);
            contentView.setTag(holder);
        } else {
            contentView = convertView;
            holder = (TextViewHolder) convertView.getTag();
        }

        holder.text.setText(list.get(i).gradeName);

        return contentView;
    }

    public void setGradeTarget(TextView tv) {
        gradeTarget = tv;
    }
    public void setClassTarget(TextView tv) {
        classTarget = tv;
    }

    class TextViewHolder {
        TextView text;
    }
}
