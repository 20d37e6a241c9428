/*
 * Centred dialog with an entrance and exit animation that takes its content view from the caller.
 */
package com.ixsara.educationfuture.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ixsara.educationfuture.R;

public class AddTeachingInfoDialog extends Dialog {

    /**
     * Starts at 1 and is public, so callers can read and change it directly.
     */
    public int page_index = 1;

    public AddTeachingInfoDialog(@NonNull Context context) {
        super(context);
    }

    public AddTeachingInfoDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }
    /**
     * Sets the given view as the window content, centres it and applies the animation style. It
     * also keeps the dialog open on taps outside it. The layout params are read and written back
     * so the window takes the updated attributes. It returns this so the call can be chained with
     * show().
     */
    public Dialog addContentView(View _view){
        Window w=getWindow();
        w.setContentView(_view);
        w.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = w.getAttributes();
        w.setWindowAnimations(R.style.centWindowAnim);
        w.setAttributes(lp);
        setCanceledOnTouchOutside(false);

        return this;
    }
}
