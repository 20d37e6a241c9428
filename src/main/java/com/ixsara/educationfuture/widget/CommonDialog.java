/*
 * Centred prompt dialog that shows a caller-supplied message and reports which of two buttons was
 * pressed. Data flows in through bindData as a String and out through OnResultListener as LEFT or
 * RIGHT. It is four fifths of the screen wide, and the back key does not close it.
 */
package com.ixsara.educationfuture.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.util.ScreenUtils;
import jiguang.chat.view.BaseDialog;

public class CommonDialog extends BaseDialog{
    /**
     * Result codes: cancel reports LEFT and confirm reports RIGHT.
     */
    public static final int LEFT = 0x01;
    public static final int RIGHT = 0x02;

    private TextView tip;

    public CommonDialog(Context context) {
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
        // The cast fails with ClassCastException for any non-String data. text must be bound
        // before setViewBehavior copies it into content2.
        this.text = (String) data;
        return this;
    }

    String text;

    @Override
    public void setViewBehavior(View contentView) {
        tip = (TextView) contentView.findViewById(R.id.tip);
        TextView content2 = (TextView) contentView.findViewById(R.id.content2);
        // The dialog is dismissed before the listener runs, so the listener sees it already
        // closed.
        contentView.findViewById(R.id.confirm).setOnClickListener(view -> {
                dismiss();
                if (listener != null) {
                    listener.onResult(RIGHT);
                }
        });
        contentView.findViewById(R.id.cancel).setOnClickListener(view -> {
            dismiss();
            if (listener != null) {
                listener.onResult(LEFT);
            }
        });
        // This lookup goes through the dialog rather than contentView. It finds content1 because
        // the view is already set as the window content.
        findViewById(R.id.content1).setVisibility(View.GONE);
        content2.setText(text);
        tip.setText("提示");
    }

    private OnResultListener listener;

    public void setListener(CommonDialog.OnResultListener listener) {
        this.listener = listener;
    }

    @Override
    public int generateContentViewId() {
        return R.layout.student_info;
    }

    /**
     * tip is only assigned in setViewBehavior, so calling this earlier fails with a
     * NullPointerException.
     */
    public void hideTip() {
        tip.setVisibility(View.GONE);
    }

    public interface OnResultListener {
        void onResult(int result);
    }

}
