/*
 * Asks for confirmation before a batch delete, in a centred, non-cancelable dialog four fifths of
 * the screen wide. It reuses another dialog's layout by hiding its tip view and replacing the
 * content text with a delete prompt. Confirm runs the registered callback and then closes the
 * dialog, while cancel only closes it.
 */
package jiguang.chat.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import jiguang.chat.R;
import jiguang.chat.pickerimage.utils.ScreenUtils;

/**
 * 批量删除提示框
 */

public class DeleteAfairInBatchDialog extends BaseDialog {

    /**
     * Optional listener. When it is null, confirm still closes the dialog without any further
     * action.
     */
    private OnComfirBtnClikedListner listner;

    public DeleteAfairInBatchDialog(Context context) {
        super(context);
    }

    @Override
    public View setContentView() {
        View inflate = LayoutInflater.from(getContext()).inflate(generateContentViewId(), null);
        getWindow().setContentView(inflate);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width is four fifths of the screen, with integer arithmetic. For example, a 720 px
        // screen gives 576 px.
        lp.width = ScreenUtils.getScreenWidth() * 4 / 5;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        // The back key and outside touches are ignored, so the user must choose confirm or cancel.
        setCancelable(false);
        return inflate;
    }

    @Override
    public int generateContentViewId() {
        return R.layout.dialog_close_punch;
    }

    @Override
    public void setViewBehavior(View mContentView) {
        // The shared layout has a tip view that this prompt does not use, so it is hidden before
        // the text is set.
        mContentView.findViewById(R.id.tip).setVisibility(View.GONE);
        TextView content = (TextView) mContentView.findViewById(R.id.content);
        content.setText("确认删除？");
        mContentView.findViewById(R.id.confirm).setOnClickListener((v) -> {
            if (listner != null) {
                // The callback runs before dismiss, so it executes while the dialog is still
                // showing.
                listner.onComfirBtnClikedListner();
            }
            dismiss();
        });

        mContentView.findViewById(R.id.cancel).setOnClickListener((v) -> {
            dismiss();
        });
    }

    public void setListner(OnComfirBtnClikedListner listner) {
        this.listner = listner;
    }

    public interface OnComfirBtnClikedListner {
        public void onComfirBtnClikedListner();
    }

    @Override
    public BaseDialog bindData(Object data) {
        return this;
    }
}
