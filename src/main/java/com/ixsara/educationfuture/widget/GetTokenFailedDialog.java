/*
 * Shows a centred, non-cancelable dialog, four fifths of the screen wide, telling the user their
 * account login went wrong and asking them to log in again. setContentView sizes the window around
 * the inflated layout. setViewBehavior fills the layout's text views and wires its one button,
 * which opens PersonalLoginActivity and then closes the dialog.
 */
package com.ixsara.educationfuture.widget;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.activity.PersonalLoginActivity;
import com.ixsara.educationfuture.util.ScreenUtils;
import jiguang.chat.view.BaseDialog;

public class GetTokenFailedDialog extends BaseDialog {

    private int type;

    public GetTokenFailedDialog(Context context) {
        super(context);
    }

    @Override
    public View setContentView() {
        View contentView = LayoutInflater.from(getContext()).inflate(generateContentViewId(), null);
        getWindow().setContentView(contentView);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        ScreenUtils.init(getContext());
        // Width is four fifths of the screen width in whole pixels, so 1080 gives 864, and the
        // height follows the content.
        p.width = ScreenUtils.getScreenWidth() * 4 / 5;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(p);
        // With cancel turned off, neither a back press nor a touch outside closes the dialog, so
        // the re-login button is the only way out.
        this.setCancelable(false);
        return contentView;
    }

    @Override
    public void setViewBehavior(View view) {

        TextView tip = (TextView) view.findViewById(R.id.tip);
        TextView content = (TextView) view.findViewById(R.id.content);
        TextView go_to = (TextView) view.findViewById(R.id.go_to);
        View v_line = view.findViewById(R.id.line1);
        // Only one button is used here, so the divider with id line1 is hidden.
        v_line.setVisibility(View.GONE);
        tip.setText("提示");
        content.setText("您的账号登录有异常,请重新登录！");
        go_to.setText("重新登录");

        go_to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), PersonalLoginActivity.class);
                getContext().startActivity(intent);
                // Nothing else in this dialog closes it, so it is dismissed right after the login
                // screen is requested.
                dismiss();
            }
        });

    }

    @Override
    public BaseDialog bindData(Object data) {
        return this;
    }

    @Override
    public int generateContentViewId() {
        return R.layout.dialog_complete_phone_info;
    }
}
