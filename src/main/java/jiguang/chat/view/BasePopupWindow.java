/*
 * Base popup window that inflates its content from a subclass-supplied layout and hands the
 * inflated view to the subclass to wire up. Every constructor stores the context first, then
 * inflates via generateContentViewId and calls setViewBehavior. The size constructors then set
 * width and height, and the four-argument one passes extraData to setExtraData before
 * setViewBehavior runs.
 */
package jiguang.chat.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Pop up window
 *
 */

public abstract class BasePopupWindow extends PopupWindow {

    protected Context context;

    public BasePopupWindow(Context context) {
        super(context);
        this.context = context;
        // These abstract methods run inside the superclass constructor, so the subclass's own
        // field initializers have not run yet when they are called.
        init();
    }

    public BasePopupWindow(View contentView, Context context) {
        super(contentView);
        this.context = context;
        init();
    }

    public BasePopupWindow(int width, int height, Context context) {
        super(width, height);
        this.context = context;
        init(width, height);
    }

    public BasePopupWindow(int width, int height, Context context, Object extraData) {
        super(width, height);
        this.context = context;
        init(width, height, extraData);
    }

    private void init() {
        View view = setContentView();
        setViewBehavior(view);
    }

    private void init(int width, int height) {
        View view = setContentView();
        setViewBehavior(view);
        setWidth(width);
        setHeight(height);
    }

    private void init(int width, int height, Object object) {
        View view = setContentView();
        setExtraData(object);
        setViewBehavior(view);
        setWidth(width);
        setHeight(height);
    }

    private View setContentView() {
        // Inflating with a null parent drops the root element's layout parameters.
        View view = LayoutInflater.from(context).inflate(generateContentViewId(), null);
        setContentView(view);
        return view;
    }

    /**
     * layout resource inflated as the content view of the PopupWindow
     *
     * @return layout id
     */
    public abstract int generateContentViewId();

    public abstract void setViewBehavior(View view);

    public abstract void setExtraData(Object object);
}
