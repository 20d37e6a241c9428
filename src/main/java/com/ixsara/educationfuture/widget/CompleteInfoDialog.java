/*
 * Prompt dialog with a single go_to button that opens CompleteInfoActivity and then dismisses
 * itself. The back key does not close it, so that button is the way out offered in the layout. It
 * is four fifths of the screen wide.
 */
package com.ixsara.educationfuture.widget;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.activity.CompleteInfoActivity;
import com.ixsara.educationfuture.util.ScreenUtils;
import jiguang.chat.view.BaseDialog;

public class CompleteInfoDialog extends BaseDialog {

    public CompleteInfoDialog(Context context) {
        super(context);
    }

    @Override
    public View setContentView() {
        View view=LayoutInflater.from(getContext()).inflate(generateContentViewId(),null);
        getWindow().setContentView(view);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        ScreenUtils.init(getContext());
        lp.width= ScreenUtils.getScreenWidth()*4/5;
        lp.height=ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        setCancelable(false);
        return view;
    }

    @Override
    public BaseDialog bindData(Object data) {
        // The cast fails for non-String data. The stored schoolId is not read by the dialog's own
        // button handling.
        schoolId = (String) data;
        return this;
    }

    @Override
    public void setViewBehavior(View contentView) {
        // The activity is started from the dialog's context before the dialog is dismissed.
        contentView.findViewById(R.id.go_to).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getContext(),CompleteInfoActivity.class);
                getContext().startActivity(intent);
                dismiss();
            }
        });
    }

    @Override
    public int generateContentViewId() {
        return R.layout.dialog_complete_info;
    }

    private String schoolId;

}
