/*
 * A centred dialog that shows a message and one confirm button. setSureBtn labels the button and
 * attaches a click action that first dismisses the dialog.
 */
package com.ixsara.educationfuture.widget.treeview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ixsara.educationfuture.R;

public class PromptConfirmDialog extends Dialog {

    private TextView content_tv;
    private Button yes_btn;
    private String text;

    public PromptConfirmDialog(final Context context, final String text) {
        super(context, R.style.Theme_dialog);

        // The layout must be set before initDialog, because findViewById searches this content
        // view.
        setContentView(R.layout.prompt_dialog_for_sure);

        this.text = text;

        initDialog();

        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);

    }

    /**
     * Returns this so it can be chained before show(). The listener must not be null, because it
     * is called on click.
     */
    public PromptConfirmDialog setSureBtn(String str, final View.OnClickListener listener) {
        yes_btn.setText(str);
        yes_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the caller's action runs.
                PromptConfirmDialog.this.dismiss();
                listener.onClick(v);
            }
        });
        return this;
    }

    private void initDialog() {
        yes_btn = findViewById(R.id.for_sure_yes_btn);
        content_tv = findViewById(R.id.for_sure_content_tv);

        content_tv.setText(text);
    }

}
