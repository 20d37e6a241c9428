/*
 * Asks for a group name in a centred, non-cancelable dialog and keeps the text under a UTF-8 byte
 * budget while the user types. setViewBehavior attaches a TextWatcher that trims each insertion
 * until the whole text fits. It also wires a cancel button that dismisses the dialog and a confirm
 * button that passes the trimmed, non-empty name to the listener set through setConfirmClicked.
 * The listener type is shared with InputMobileDialog. Confirming does not dismiss the dialog, so
 * closing it after a valid name is up to the listener.
 */
package com.ixsara.educationfuture.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.util.ScreenUtils;

import java.io.UnsupportedEncodingException;

import jiguang.chat.utils.ToastUtils;
import jiguang.chat.view.BaseDialog;

public class InputGroupNameDialog extends BaseDialog{


    private View tvNo;
    private View tvYes;
    private EditText etGroupName;
    private InputMobileDialog.OnConfirmListener confirmClicked;
    /**
     * Byte budget for the name in UTF-8. The check below is strict, so accepted text is at most 63
     * bytes, and a value of 0 or less turns the limit off.
     */
    private int byteLength = 64;

    public InputGroupNameDialog(Context context) {
        super(context);
    }

    @Override
    public View setContentView() {
        View contentView = LayoutInflater.from(getContext()).inflate(generateContentViewId(), null);
        getWindow().setContentView(contentView);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        ScreenUtils.init(getContext());
        p.width = ScreenUtils.getScreenWidth() * 4 / 5;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(p);
        this.setCancelable(false);
        return contentView;
    }

    @Override
    public void setViewBehavior(View view) {

        etGroupName = (EditText) view.findViewById(R.id.et_group_name);
        tvYes = (View) view.findViewById(R.id.tv_yes);
        tvNo = (View) view.findViewById(R.id.tv_no);

        etGroupName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s == null) return;
                String editable = s.toString();
                // Pure deletions have count 0 and cannot make the text longer, so they skip the
                // check.
                if(count <= 0) return;
                try {
                    String newStr;
                    int maxLength = byteLength;
                    if (maxLength > 0) {
                        // Shorten the inserted part until the whole text fits within the byte limit
                        int i = count;
                        // Tries keeping i of the count inserted characters, from all of them down
                        // to none, joined to the text before and after the insertion. Example: 20
                        // Chinese characters (60 bytes) with 3 more pasted at the end, start 20:
                        // i=3 gives 69 bytes, i=2 gives 66, and i=1 gives 63, which stops the
                        // loop, so one character is kept.
                        while (true) {
                            newStr = s.toString().substring(0, start + i) + s.toString().substring(start + count);
                            if (newStr.getBytes("utf-8").length < maxLength) {
                                break;
                            }
                            // A toast appears for each length tried that still overflows.
                            com.galtalin.baselib.views.ToastUtils.createToast(context, "输入的字符已经超过限制！").show();
                            if (i-- <= 0) {
                                break;
                            }
                        }
                        // setText fires this watcher again with start 0 and count equal to the new
                        // length. That text already fits, so the second pass changes nothing and
                        // the re-entry ends there.
                        if (!newStr.equals(s.toString())) {
                            etGroupName.setText(newStr);
                            // Puts the cursor right after the kept part of the insertion, at 21 in
                            // the example above.
                            etGroupName.setSelection(start + i);
                        }
                        return;
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A name made only of whitespace counts as empty, so the user just gets a prompt.
                if(TextUtils.isEmpty(etGroupName.getText().toString().trim())){
                    ToastUtils.makeToast(getContext(), "请输入群名称");
                    return;
                }
                // With no listener set, confirm does nothing, and the dialog stays open either
                // way.
                if(confirmClicked != null){
                    confirmClicked.onConfirm(etGroupName.getText().toString().trim());
                }

            }
        });
    }

    /**
     * The listener is read at click time, so it may be set any time before the user confirms.
     */
    public void setConfirmClicked(InputMobileDialog.OnConfirmListener confirmClicked) {
        this.confirmClicked = confirmClicked;
    }

    @Override
    public BaseDialog bindData(Object data) {
        return this;
    }

    @Override
    public int generateContentViewId() {
        return R.layout.dialog_input_group_name;
    }
}
