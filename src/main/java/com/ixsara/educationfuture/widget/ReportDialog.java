/*
 * Shows a centered list of report reasons; tapping a reason passes its position to the
 * ReportCallBack and closes the dialog. The constructor sets the content view first so that
 * initDialog can find the ListView. The adapter is built from the same list the click handler
 * reads, and touching outside cancels the dialog.
 */
package com.ixsara.educationfuture.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.adapter.ReportReasonAdapter;
import com.ixsara.educationfuture.callback.ReportCallBack;

import java.util.List;

public class ReportDialog extends Dialog {
    private ListView listView;
    private ReportCallBack callBack;
    private ReportReasonAdapter adapter;
    private List<String> list;

    public ReportDialog(Context context, ReportCallBack callBack, List<String> list) {
        super(context, R.style.Theme_dialog);
        setContentView(R.layout.dialog_for_report);
        this.callBack = callBack;
        this.list = list;
        adapter = new ReportReasonAdapter(list, context);
        initDialog();
        Window window = this.getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.gravity = Gravity.CENTER;
        window.setAttributes(attr);
        this.setCanceledOnTouchOutside(true);
    }

    private void initDialog() {
        listView = (ListView) findViewById(R.id.list_dialog_listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An entry whose text is exactly "取消" only dismisses; for ["A", "B", "取消"],
                // tapping index 1 calls onReasonSelected(1), while tapping index 2 calls nothing.
                if (!list.get(position).equals("取消")){
                    callBack.onReasonSelected(position);
                }
                dismiss();
            }
        });
    }

}
