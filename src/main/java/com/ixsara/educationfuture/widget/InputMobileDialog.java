/*
 * Asks for a mobile number in a centred dialog four fifths of the screen wide. setViewBehavior
 * wires cancel to dismiss the dialog and confirm to check the trimmed input with
 * PasswordValidator.isMobileNumber. A valid number goes to the OnConfirmListener given through
 * setConfirmClicked, and anything else gets a toast. Confirming does not dismiss the dialog, so
 * the listener decides when to close it.
 */
package com.ixsara.educationfuture.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.util.PasswordValidator;
import com.ixsara.educationfuture.util.ScreenUtils;

import jiguang.chat.utils.ToastUtils;
import jiguang.chat.view.BaseDialog;

public class InputMobileDialog extends BaseDialog{

    private TextView tvNo;
    private TextView tvYes;
    private EditText etMobile;
    private OnConfirmListener confirmClicked;
    private String mobile;

    public InputMobileDialog(Context context) {
        super(context);

    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public View setContentView() {
        View contentView = LayoutInflater.from(getContext()).inflate(generateContentViewId(), null);
        getWindow().setContentView(contentView);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        ScreenUtils.init(getContext());
        // Width is four fifths of the screen width in whole pixels, so 1080 gives 864, and the
        // height wraps the content.
        p.width = ScreenUtils.getScreenWidth() * 4 / 5;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(p);
        return null;
    }

    @Override
    public void setViewBehavior(View view) {

        etMobile = (EditText) view.findViewById(R.id.et_mobile);
        tvYes = (TextView) view.findViewById(R.id.tv_yes);
        tvNo = (TextView) view.findViewById(R.id.tv_no);
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The same trimmed text is both checked and passed on, so surrounding spaces never
                // reach the listener, and rejected input leaves the dialog open.
                if(!PasswordValidator.isMobileNumber(etMobile.getText().toString().trim())){
                    ToastUtils.makeToast(getContext(), "请输入正确的手机号");
                    return;
                }
                if(confirmClicked != null){
                    confirmClicked.onConfirm(etMobile.getText().toString().trim());
                }

            }
        });
    }

    /**
     * The listener is read at click time, so it may be set any time before the user confirms.
     */
    public void setConfirmClicked(OnConfirmListener confirmClicked) {
        this.confirmClicked = confirmClicked;
    }

    @Override
    public BaseDialog bindData(Object data) {
        return null;
    }

    @Override
    public int generateContentViewId() {
        return R.layout.input_mobile_dialog;
    }

    /**
     * Callback that receives the confirmed, trimmed text. InputGroupNameDialog uses it too and
     * passes a group name instead of a mobile number.
     */
    public interface OnConfirmListener{

        public void onConfirm(String snippet);

    }

}
