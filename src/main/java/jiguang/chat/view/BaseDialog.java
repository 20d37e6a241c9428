package jiguang.chat.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

/**
 * Base of the app's dialogs. A subclass builds its window content in setContentView (once, on the
 * first show), wires the views in setViewBehavior (on every show) and takes its data in bindData.
 */
public abstract class BaseDialog extends Dialog {
    protected Context context;
    private View contentView;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Inflates generateContentViewId() into the window and sizes it.
     *
     * @return the content view
     */
    public abstract View setContentView();

    public abstract BaseDialog bindData(Object data);

    public abstract int generateContentViewId();

    public abstract void setViewBehavior(View view);

    @Override
    public void show() {
        if (contentView == null) {
            contentView = setContentView();
        }
        setViewBehavior(contentView);
        super.show();
    }
}
