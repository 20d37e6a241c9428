/*
 * Centered notice dialog telling the user they cannot create a class group. It reuses the
 * create-group layout, hides its cancel button and turns the other button into a single confirm
 * that dismisses.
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

public class CannotCreateGroupDialog extends BaseDialog implements View.OnClickListener {

    public CannotCreateGroupDialog(Context context) {
        super(context);
    }

    @Override
    public View setContentView() {
        View view = LayoutInflater.from(getContext()).inflate(generateContentViewId(), null);
        getWindow().setContentView(view);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width is four fifths of the screen, so 1080 px gives 864; setCancelable(false) means
        // back and outside taps do not close it, leaving the button as the only way out.
        params.width = ScreenUtils.getScreenWidth() * 4 / 5;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        setCancelable(false);
        return view;
    }

    @Override
    public int generateContentViewId() {
        return R.layout.create_group_dialog;
    }

    @Override
    public void setViewBehavior(View view) {
        TextView goCreateGroup = (TextView) view.findViewById(R.id.go_group_list);
        TextView content = (TextView) view.findViewById(R.id.content);
        view.findViewById(R.id.cancel).setVisibility(View.GONE);
        goCreateGroup.setText("确定");
        content.setText("对不起，您不是班主任，目前无法创建班级群。请等待工作群上线！");
        goCreateGroup.setOnClickListener(this);
    }

    @Override
    public BaseDialog bindData(Object object) {
        return this;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
