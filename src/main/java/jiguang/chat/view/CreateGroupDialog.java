/*
 * Shows a centred, non-cancelable notice after a group is created. It offers two buttons: one
 * opens the group list through the router and the other only closes the notice.
 */
package jiguang.chat.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.ixsara.route.Router;

import jiguang.chat.R;
import jiguang.chat.pickerimage.utils.ScreenUtils;

/**
 *创建群成功的提示框
 */

public class CreateGroupDialog extends BaseDialog implements View.OnClickListener {

    public CreateGroupDialog(Context context) {
        super(context);
    }

    @Override
    public View setContentView() {
        View inflate = LayoutInflater.from(getContext()).inflate(generateContentViewId(), null);
        getWindow().setContentView(inflate);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width is four fifths of the screen, with integer arithmetic. For example, a 1080 px
        // screen gives 864 px, and the height follows the content.
        lp.width = ScreenUtils.getScreenWidth() * 4 / 5;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        // With this set, the back key and outside touches do nothing, so the notice closes only
        // through the two buttons in onClick.
        setCancelable(false);
        return inflate;
    }

    @Override
    public int generateContentViewId() {
        return R.layout.create_group_dialog;
    }

    @Override
    public void setViewBehavior(View mContentView) {
        mContentView.findViewById(R.id.cancel).setOnClickListener(this);
        mContentView.findViewById(R.id.go_group_list).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the group-list button navigates. Both buttons then reach dismiss.
        if (v.getId() == R.id.go_group_list) {
            Router.getInstance().buildRequest("huanet://www.huanet.cn/lemon/grouplist").navigate(getContext());
        }
        dismiss();
    }

    @Override
    public BaseDialog bindData(Object data) {
        return this;
    }
}
