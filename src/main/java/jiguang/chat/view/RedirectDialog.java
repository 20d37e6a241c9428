/*
 * Shows a centered, non-cancelable prompt asking the user to log in again. It reuses the
 * dialog_close_punch layout, hides its tip and relabels its cancel button. Both buttons report to
 * the optional listener and then dismiss; no data is bound.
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

public class RedirectDialog extends BaseDialog{
    private OnComfirBtnClikedListner listner;
    public RedirectDialog(Context context) {
        super(context);
    }

    @Override
    public View setContentView() {
        final View view = LayoutInflater.from(getContext()).inflate(generateContentViewId(), null);
        getWindow().setContentView(view);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Multiplication runs before division, so a width of 1080 gives 1080 * 4 / 5 = 864;
        // grouping 4/5 first would give integer 0.
        lp.width = ScreenUtils.getScreenWidth() * 4/5;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        setCancelable(false);
        return view;
    }

    @Override
    public BaseDialog bindData(Object data) {
        return this;
    }

    @Override
    public int generateContentViewId() {
        return R.layout.dialog_close_punch;
    }

    @Override
    public void setViewBehavior(View view) {
        view.findViewById(R.id.tip).setVisibility(View.GONE);
        TextView content = ((TextView)view.findViewById(R.id.content));
        ((TextView)view.findViewById(R.id.cancel)).setText("退出");
        content.setText("您登录时间过长，请重新登录。");
        view.findViewById(R.id.confirm).setOnClickListener(v -> {
                    // The listener is optional, and the dialog dismisses whether or not one is
                    // set; the same holds for the cancel button.
                    if (listner != null){
                        listner.onComfirBtnClikedListner();
                    }
                    dismiss();
        });

        view.findViewById(R.id.cancel).setOnClickListener(v -> {
            if (listner != null){
                listner.onCancel();
            }
            dismiss();
        });
    }

    public void setListner(OnComfirBtnClikedListner listner) {
        this.listner = listner;
    }

    /**
     * The confirm button fires onComfirBtnClikedListner, and the relabeled cancel button fires
     * onCancel.
     */
    public interface OnComfirBtnClikedListner{
        void onComfirBtnClikedListner();
        void onCancel();
    }
}
