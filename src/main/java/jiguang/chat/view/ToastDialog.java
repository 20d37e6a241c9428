/*
 * Shows a text message in a dialog pinned to the top of the window, with no dimming behind it,
 * that dismisses itself after a delay. bindData stores the text, setViewBehavior puts it in the
 * view, and showWithDuration shows the dialog and posts a delayed message whose handler dismisses
 * it. onRecycle cancels the pending dismissal and drops the handler, after which showWithDuration
 * only shows the dialog.
 */
package jiguang.chat.view;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import jiguang.chat.R;

public class ToastDialog extends BaseDialog {

    private String toastText;
    /**
     * Any message reaching this handler dismisses the dialog.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            dismiss();
        }
    };

    public ToastDialog(Context context) {
        super(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public View setContentView() {
        View view = LayoutInflater.from(getContext()).inflate(generateContentViewId(), null);
        getWindow().setContentView(view);
        getWindow().setGravity(Gravity.TOP);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width =  WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height =  WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(attributes);
        setCancelable(true);
        // A dim amount of 0 keeps the content behind the toast fully visible.
        getWindow().setDimAmount(0);
        return view;
    }

    @Override
    public BaseDialog bindData(Object someting) {
        // The argument must be a String, or the cast throws ClassCastException.
        this.toastText = (String) someting;
        return this;
    }

    @Override
    public int generateContentViewId() {
        return R.layout.layout_toast;
    }

    @Override
    public void setViewBehavior(View view) {
        TextView tv = view.findViewById(R.id.toast_text);
        // Shows whatever toastText holds when this runs.
        tv.setText(toastText);
    }

    /**
     * The time value is a delay in milliseconds, after which the handler dismisses the dialog.
     */
    public void showWithDuration(int time) {
        show();
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.arg1 = time;
            handler.sendMessageDelayed(message, time);
        }
    }

    public void onRecycle() {
        // Removes a pending dismissal so it cannot fire after recycling.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }
}
