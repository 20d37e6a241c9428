/*
 * Shows a centered, non-cancelable dialog asking a parent to confirm their child's name, with
 * cancel and confirm buttons. bindData stores the FriendsBean and setViewBehavior reads its
 * userName, so the bean must be bound before the views are wired. Each button calls the optional
 * listener and then dismisses.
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

import jiguang.chat.entity.FriendsBean;
import jiguang.chat.view.BaseDialog;

public class StudentInfoDialog extends BaseDialog {

    private FriendsBean response;

    public StudentInfoDialog(Context context) {
        super(context);
    }

    @Override
    public View setContentView() {
        View contentView = LayoutInflater.from(getContext()).inflate(generateContentViewId(), null);
        getWindow().setContentView(contentView);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        ScreenUtils.init(getContext());
        // Four fifths of the screen width: a 720-pixel screen gives 2880 / 5 = 576.
        params.width = ScreenUtils.getScreenWidth() * 4 / 5;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        setCancelable(false);
        return contentView;
    }

    @Override
    public BaseDialog bindData(Object object) {
        response = (FriendsBean) object;
        return this;
    }

    @Override
    public void setViewBehavior(View contentView) {
        TextView content1 = (TextView) contentView.findViewById(R.id.content1);
        TextView content2 = (TextView) contentView.findViewById(R.id.content2);
        // Reads userName from the bound bean; with no bean bound, this line throws
        // NullPointerException.
        content1.setText("您孩子的姓名为：" + response.userName);
        // Shares the student_info layout with NewAdministratorInfoDialog, but the other way round:
        // content1 carries the name and content2 is hidden.
        content2.setVisibility(View.GONE);

        contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, while the dialog is still showing.
                if (onItemClickListener != null) {
                    onItemClickListener.cancel(v);
                }
                dismiss();
            }
        });
        contentView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.confirm(v);
                }
                dismiss();
            }
        });

    }

    /**
     * Optional; when unset, both buttons only dismiss.
     */
    private StudentInfoClickListener onItemClickListener;

    public void setOnItemClickListener(StudentInfoClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface StudentInfoClickListener {
        void confirm(View v);

        void cancel(View v);
    }

    @Override
    public int generateContentViewId() {
        return R.layout.student_info;
    }
}
