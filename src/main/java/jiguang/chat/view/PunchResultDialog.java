/*
 * Shows a centered result popup after a clock-in attempt, styled entirely by the bound
 * PunchError's isSuccess flag and showing its tips text. bindData must be called before
 * setViewBehavior, which reads punchError for every view it styles. On success the lower button
 * reports through the optional OnAddResultClicked callback and then closes the dialog.
 */
package jiguang.chat.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.vondear.rxtool.g;

import jiguang.chat.R;
import jiguang.chat.entity.PunchError;

public class PunchResultDialog extends BaseDialog {
    private PunchError punchError;
    private boolean isSuccess;
    private OnAddResultClicked onAddResultClicked;
    public PunchResultDialog(Context context) {
        super(context);
    }

    @Override
    public View setContentView() {
        final View view = LayoutInflater.from(getContext()).inflate(generateContentViewId(), null);
        getWindow().setContentView(view);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Width is three fifths of the value from g.b(context), computed in double and then cast,
        // so 1080 gives 1080 / 5.0 * 3 = 648.
        lp.width = (int)(g.b(context)/5.0 *3 );
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        setCancelable(false);
        return view;
    }

    @Override
    public BaseDialog bindData(Object data) {
        punchError= (PunchError)data;
        return this;
    }

    @Override
    public int generateContentViewId() {
        return R.layout.dialog_punch_result;
    }

    @Override
    public void setViewBehavior(View view) {
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        ImageView ivIsSuccess = ((ImageView)view.findViewById(R.id.iv_is_success));
        TextView tvResult = ((TextView)view.findViewById(R.id.tv_result));
        TextView tvNext = ((TextView)view.findViewById(R.id.tv_next));
        // Every style choice below depends on the same isSuccess flag. Success uses the success
        // icon, main color and outlined button; failure uses the fail icon and grey.
        ivIsSuccess.setBackgroundResource(punchError.isSuccess? R.drawable.icon_clockinsuccess : R.drawable.icon_clockinfail);
        Resources resources = context.getResources();
        tvNext.setTextColor(resources.getColor(punchError.isSuccess ? R.color.main_color : R.color.color_grey_999999));
        tvNext.setText(punchError.isSuccess ? "添加成果" : "请检查网络设置");
        tvNext.setBackgroundResource(punchError.isSuccess ? R.drawable.white_bg_blue_stoke_90 : R.drawable.white_bottom_round_3);
        tvResult.setText(punchError.tips);
        tvResult.setTextColor(resources.getColor(punchError.isSuccess ? R.color.main_color : R.color.color_grey_999999));
        // Acts only on success. On failure the tap does nothing, and because the dialog is not
        // cancelable, the close icon is then the only way to dismiss it.
        tvNext.setOnClickListener(v -> {
            if (punchError.isSuccess){
                if (onAddResultClicked != null){
                    onAddResultClicked.onAddResultClicked();
                }
                dismiss();
            }
        });
    }

    public void setOnAddResultClicked(OnAddResultClicked onAddResultClicked) {
        this.onAddResultClicked = onAddResultClicked;
    }

    public interface OnAddResultClicked{
        void onAddResultClicked();
    }
}
