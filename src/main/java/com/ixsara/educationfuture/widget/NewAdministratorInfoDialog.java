/*
 * Shows a centered, non-cancelable confirmation dialog warning that transferring the administrator
 * role makes the user leave the class group, and that rejoining needs a new invitation.
 * setContentView inflates the layout named by generateContentViewId and sizes the window, and
 * setViewBehavior fills in the texts and wires the cancel and confirm buttons. Each button first
 * calls the listener registered through setOnItemClickListener, if there is one, and then
 * dismisses. The listener therefore runs while the dialog is still showing.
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

import jiguang.chat.entity.AdministratorInfoBean;
import jiguang.chat.view.BaseDialog;

public class NewAdministratorInfoDialog extends BaseDialog {

    private AdministratorInfoBean response;

    public NewAdministratorInfoDialog(Context context) {
        super(context);
    }

    @Override
    public View setContentView() {
        View contentView = LayoutInflater.from(getContext()).inflate(generateContentViewId(), null);
        getWindow().setContentView(contentView);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        ScreenUtils.init(getContext());
        // Width is four fifths of the screen, multiplied before the integer division: a 1080-pixel
        // screen gives 4320 / 5 = 864.
        params.width = ScreenUtils.getScreenWidth() * 4 / 5;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        // Back presses and outside touches don't close it; only the cancel and confirm buttons do.
        setCancelable(false);
        return contentView;
    }

    @Override
    public BaseDialog bindData(Object object) {
        response = (AdministratorInfoBean) object;
        return this;
    }

    @Override
    public void setViewBehavior(View contentView) {
        TextView tip = (TextView) contentView.findViewById(R.id.tip);
        TextView content2 = (TextView) contentView.findViewById(R.id.content2);
        TextView content1 = (TextView) contentView.findViewById(R.id.content1);
        tip.setText("提示信息");
        // The shared layout has two body lines and only content2 is used here; GONE also removes
        // content1's space.
        content1.setVisibility(View.GONE);
        content2.setText("转让管理员后，您将自动退出该班级群！如果想再次加入，则需要新管理员的重新邀请！");

        contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null){
                    onItemClickListener.cancel(v);
                }
                dismiss();
            }
        });
        contentView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null){
                    onItemClickListener.confirm(v);
                }
                dismiss();
            }
        });

    }

    /**
     * Null until setOnItemClickListener is called; until then both buttons only dismiss.
     */
    private AdministratorInfoClickListener onItemClickListener;

    public void setOnItemClickListener(AdministratorInfoClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface AdministratorInfoClickListener {
        void confirm(View v);

        void cancel(View v);
    }

    @Override
    public int generateContentViewId() {
        return R.layout.student_info;
    }
}
