/*
 * Shows a centered, non-cancelable notice dialog from the dialog_normal layout, sized by
 * setContentView to four fifths of the screen width, whose single button closes it.
 */
package com.ixsara.educationfuture.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.util.ScreenUtils;
import jiguang.chat.view.BaseDialog;

public class NormalDialog extends BaseDialog {
    public NormalDialog(Context context) {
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
        // With cancel disabled, btn_sure is the only way the user can close this dialog.
        setCancelable(false);
        return contentView;
    }

    @Override
    public void setViewBehavior(View contentView) {
        contentView.findViewById(R.id.btn_sure).setOnClickListener(view -> {
            dismiss();
        });
    }

    @Override
    public BaseDialog bindData(Object object) {
        // Takes no data and returns null instead of the dialog, so a call to it can't be chained.
        return null;
    }

    @Override
    public int generateContentViewId() {
        return R.layout.dialog_normal;
    }
}
