/*
 * Backs a popup list of class-year entries, each row a single TextView showing the entry's
 * className. Views are recycled through a ViewHolder in the tag.
 */
package com.ixsara.educationfuture.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.bean.ClassYearListResponse;

import java.util.List;

import jiguang.chat.adapter.AppBaseAdapter;

public class PopTextAdapter extends AppBaseAdapter<ClassYearListResponse.ClassYearBean> {
    private String tag = getClass().getSimpleName();
    private TextView textView;

    /**
     * Instantiates a new pop text adapter.
     *
     * @param context the context
     * @param list    the list
     */
    public PopTextAdapter(Context context, List<ClassYearListResponse.ClassYearBean> list) {
        super(context, list);
    }

    public void setTextView(TextView popView) {
        this.textView = popView;
    }

    @Override
    public View createView(int i, View view, ViewGroup viewGroup) {

        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // The row is inflated against the parent without attaching it, so the row layout's own
            // LayoutParams apply.
            view = inflater.inflate(
                    R.layout.pop_textview, viewGroup,
                    false);
            holder.textView = (TextView) view
                    .findViewById(R.id.text1);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // This reads list directly by position, so the base adapter's count must match the list's
        // size. Each bind overwrites the text, so recycled rows never show a stale name.
        holder.textView.setText(list.get(i).className);
        return view;
    }


    class ViewHolder {
        TextView textView;
    }


}
