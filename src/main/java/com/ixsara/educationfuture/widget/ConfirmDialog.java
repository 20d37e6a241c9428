/*
 * Yes/no dialog with a message given at construction. The caller labels each button and attaches a
 * listener through chained setters; each button dismisses the dialog before running its listener.
 * setCancelClick stores a flag that enables closing by an outside tap and also governs the back
 * key.
 */
package com.ixsara.educationfuture.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ixsara.educationfuture.R;

public class ConfirmDialog extends Dialog {
    private Button yes_btn,no_btn;
    private String text;
    private TextView content_tv;
    private boolean isCancel;
    /**
     * text is assigned before initDialog because initDialog copies it into the message view.
     */
    public ConfirmDialog(Context context,String text) {
        super(context, R.style.Theme_dialog);
        setContentView(R.layout.dialog_for_sure);
        this.text=text;
        initDialog();
        Window w=getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.gravity=Gravity.CENTER;
        w.setAttributes(lp);
    }
    /**
     * Replaces any earlier handler on the button. The listener is called without a null check, so
     * it must be non-null.
     */
    public ConfirmDialog setSureBtn(String text, android.view.View.OnClickListener listener){
        yes_btn.setText(text);
        yes_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onClick(v);
            }
        });
        return this;
    }
    public ConfirmDialog setCancel(String text, android.view.View.OnClickListener listener){
        no_btn.setText(text);
        no_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onClick(v);
            }
        });
        return this;
    }
    /**
     * Both dismissal paths read the flag stored here. Before this is called, isCancel is false.
     */
    public ConfirmDialog setCancelClick(boolean is){
        this.isCancel=is;
        this.setCanceledOnTouchOutside(isCancel);
        return this;
    }
    private void initDialog(){
        yes_btn=(Button)findViewById(R.id.for_sure_yes_btn);
        no_btn=(Button)findViewById(R.id.for_sure_no_btn);
        content_tv=(TextView)findViewById(R.id.for_sure_content_tv);
        content_tv.setText(text);
    }
    @Override
    public void onBackPressed() {
        // Back closes the dialog only while isCancel is false. After setCancelClick(true), the
        // back key is ignored.
        if(!isCancel)super.onBackPressed();
    }

}
