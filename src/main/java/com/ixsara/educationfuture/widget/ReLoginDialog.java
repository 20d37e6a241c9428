/*
 * Shows a centered, non-cancelable dialog saying a large version upgrade affected some features
 * and asking the user to log in again. setContentView sizes the window to four fifths of the
 * screen width, and setViewBehavior sets the texts and the single button. The button opens
 * PersonalLoginActivity from the dialog's context and then dismisses.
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
import com.ixsara.educationfuture.activity.PersonalLoginActivity;
import com.ixsara.educationfuture.util.ScreenUtils;
import jiguang.chat.view.BaseDialog;

public class ReLoginDialog extends BaseDialog {


    private String schoolId;

    public ReLoginDialog(Context context) {
        super(context);
    }

    @Override
    public View setContentView() {
        View contentView = LayoutInflater.from(getContext()).inflate(generateContentViewId(), null);
        getWindow().setContentView(contentView);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        ScreenUtils.init(getContext());
        params.width = ScreenUtils.getScreenWidth() * 4 / 5;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        // Cancel is disabled, so the go_to button is the only way out of this dialog.
        setCancelable(false);
        return contentView;
    }

    @Override
    public BaseDialog bindData(Object object) {
        // Expects a String; any other type throws ClassCastException here.
        schoolId = (String) object;
        return this;
    }

    @Override
    public void setViewBehavior(View contentView) {
        ((TextView) contentView.findViewById(R.id.tip)).setText("提示");
        ((TextView) contentView.findViewById(R.id.content)).setText("由于版本升级跨度较大导致部分功能受影响，请退出重新登陆");
        contentView.findViewById(R.id.go_to).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), PersonalLoginActivity.class);

                getContext().startActivity(intent);
                dismiss();
            }
        });
    }


    @Override
    public int generateContentViewId() {
        return R.layout.dialog_complete_phone_info;
    }
}
