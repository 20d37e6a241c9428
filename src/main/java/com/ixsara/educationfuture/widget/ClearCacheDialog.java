/*
 * Confirmation dialog for clearing the app's caches and preferences. When the user confirms, it
 * notifies onConfirm and schedules onCleared for 100 ms later. It then clears the cache manager,
 * the cache files and the shared preferences, and dismisses. The width is four fifths of the
 * screen. The back key does not close the dialog, so only its two buttons do. Owners that may go
 * away before the delayed notice should call removeAllMsg.
 */
package com.ixsara.educationfuture.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.util.CacheCleaner;
import com.ixsara.educationfuture.util.CacheManager;
import com.ixsara.educationfuture.util.ScreenUtils;
import com.ixsara.educationfuture.util.SharedPrefs;
import jiguang.chat.view.BaseDialog;

public class ClearCacheDialog extends BaseDialog {

    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that creates the dialog. Any message, whatever its what value, triggers onCleared.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (onDialogListener != null) {
                onDialogListener.onCleared();
            }
        }
    };

    public ClearCacheDialog(Context context) {
        super(context);
    }

    /**
     * Width is 4/5 of the screen, e.g. 1080 px becomes 864 px. The height wraps its content.
     */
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
        return this;
    }

    /**
     * Reuses the back_to_login and go_to views of the phone-info layout as the confirm and cancel
     * buttons. Their labels, the title and the message are replaced in code.
     */
    @Override
    public void setViewBehavior(View contentView) {
        TextView tip = (TextView) contentView.findViewById(R.id.tip);
        TextView content = (TextView) contentView.findViewById(R.id.content);
        TextView backToLogin = (TextView) contentView.findViewById(R.id.back_to_login);
        backToLogin.setText(R.string.confirm);
        backToLogin.setVisibility(View.VISIBLE);
        TextView goTo = (TextView) contentView.findViewById(R.id.go_to);
        goTo.setText(R.string.cancel);
        tip.setText("提示");
        content.setText("清除缓存可能会造成部分数据丢失，确认清除缓存吗？");
        backToLogin.setTextColor(getContext().getResources().getColor(R.color.main_color));
        goTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The onCleared message is posted before clearing starts. When the handler shares this
        // click's looper, it cannot run until this listener has returned, which is after all three
        // clear calls and the dismiss.
        backToLogin.setOnClickListener(view -> {
            if (onDialogListener != null) {
                onDialogListener.onConfirm();
            }
            // 延迟通知清除完成
            this.handler.sendEmptyMessageDelayed(0, 100);
            CacheManager.getInstance().clear(getContext());
            CacheCleaner.clearCache(getContext());
            SharedPrefs.clearAll(getContext());
            dismiss();
        });
    }

    /**
     * Drops a pending onCleared message, so the listener is not called after the owner has gone.
     */
    public void removeAllMsg() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private OnDialogActionListener onDialogListener;

    public void setOnDialogListener(ClearCacheDialog.OnDialogActionListener onDialogListener) {
        this.onDialogListener = onDialogListener;
    }

    @Override
    public int generateContentViewId() {
        // Shares its layout with CompletePhoneDialog; setViewBehavior relabels it.
        return R.layout.dialog_complete_phone_info;
    }

    public interface OnDialogActionListener {
        void onConfirm();

        void onCleared();
    }
}
