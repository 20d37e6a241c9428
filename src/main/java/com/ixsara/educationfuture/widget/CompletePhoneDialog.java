/*
 * Prompt dialog for completing phone details. go_to opens CompletePhoneInfoActivity and dismisses
 * the dialog. An optional back_to_login link opens PersonalLoginActivity and leaves the dialog
 * open. bindData decides whether that link shows. The back key does not close the dialog.
 */
package com.ixsara.educationfuture.widget;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.activity.CompletePhoneInfoActivity;
import com.ixsara.educationfuture.activity.PersonalLoginActivity;
import com.ixsara.educationfuture.util.ScreenUtils;
import jiguang.chat.view.BaseDialog;

public class CompletePhoneDialog extends BaseDialog {

    public CompletePhoneDialog(Context context) {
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
        // String data sets schoolId; anything else is unboxed as an Integer into type. Example:
        // bindData(1) makes the login link visible. Data that is neither a String nor an Integer
        // fails the cast.
        if (data instanceof String) {
            schoolId = (String) data;
        }
        else {
            type = (int) data;
        }
        return this;
    }

    @Override
    public void setViewBehavior(View contentView) {
        TextView backToLogin = (TextView) contentView.findViewById(R.id.back_to_login);
        // type defaults to 0, so the login link stays hidden unless 1 was bound first.
        backToLogin.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        contentView.findViewById(R.id.go_to).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getContext(),CompletePhoneInfoActivity.class);
                getContext().startActivity(intent);
                dismiss();
            }
        });
        // This click does not dismiss, so the dialog stays up behind the login screen.
        backToLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getContext(),PersonalLoginActivity.class);
                getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int generateContentViewId() {
        return R.layout.dialog_complete_phone_info;
    }

    private String schoolId;
    private int type;

}
