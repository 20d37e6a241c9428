/*
 * Lists plain strings one per row. A row whose text equals "删除" (delete) gets the pink pressed
 * background, and every other row gets the translate colour resource. Null or empty strings are
 * not bound.
 */
package com.ixsara.educationfuture.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixsara.educationfuture.R;

import java.util.List;

import jiguang.chat.adapter.AppBaseAdapter;

public class ReportReasonAdapter extends AppBaseAdapter<String> {

    public ReportReasonAdapter(List<String> infoList, Context context) {
        super(context, infoList);
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent) {
        ReportViewHolder reportViewHolder;
        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.report_list_item, null);
            reportViewHolder = new ReportViewHolder();
            reportViewHolder.reasonText =  view.findViewById(R.id.report_item_txt);
            view.setTag(reportViewHolder);
        } else {
            view = convertView;
            reportViewHolder = (ReportViewHolder) view.getTag();
        }
        String message = getData(position);

        // A null or empty message skips binding, so a recycled row keeps its old text and
        // background.
        if (!TextUtils.isEmpty(message)) {
            reportViewHolder.reasonText.setText(message);
            // Exact string match; text that only contains "删除" gets the translate background.
            if (message.equals("删除")) {
                reportViewHolder.reasonText.setBackgroundResource(R.drawable.btn_press_pink);
            } else {
                reportViewHolder.reasonText.setBackgroundResource(R.color.translate);
            }
        }
        return view;
    }

    private static class ReportViewHolder {
        TextView reasonText;
    }
}
