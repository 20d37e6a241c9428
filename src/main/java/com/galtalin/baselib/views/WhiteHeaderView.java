/*
 * A header bar that inflates R.layout.black_header into itself and gives access to its parts by
 * view id. The getters look up a child each time they are called. The setters find a child by id,
 * change it and return this so calls can be chained. During each measure pass, the sub layout gets
 * a top margin equal to the status bar height, so its content sits below the status bar.
 */
package com.galtalin.baselib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtalin.baselib.R;
import com.galtalin.baselib.utils.StatusBarUtils2;

public class WhiteHeaderView extends LinearLayout {

    private ViewGroup headerLayout;
    /**
     * Kept so that onMeasure can ask for the status bar height.
     */
    private Context context;
    /**
     * Delegates to the AttributeSet constructor so the header is inflated and context is set.
     */
    public WhiteHeaderView(Context context) {
        this(context, null);
    }



    public WhiteHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot set to true, inflate returns the root, so headerLayout is this view
        // itself and lookups search the inflated children.
        headerLayout = (ViewGroup) inflater.inflate(
                R.layout.black_header, this, true);
    }


    /**
     * Returns null if the layout has no view with that id, and a view of another type makes the
     * cast throw.
     */
    public ImageView getLeftBtn() {
        return (ImageView)headerLayout.findViewById(R.id.header_left_btn);
    }

    public TextView getTitleView() {
        return (TextView) headerLayout.findViewById(R.id.header_title);
    }

    public ImageView getRightBtn() {
        return (ImageView) headerLayout.findViewById(R.id.header_right_btn);
    }

    public TextView getRightTxtBtn() {
        return (TextView) headerLayout.findViewById(R.id.header_right_txt_btn);
    }

    public RelativeLayout getSubLayout() {
        return (RelativeLayout) headerLayout.findViewById(R.id.header_sub_layout);
    }

    /**
     * An id that is missing from the header gives a NullPointerException. Calls chain, for example
     * setText(R.id.header_title, "Home").setVisible(R.id.header_right_btn, View.GONE).
     */
    public WhiteHeaderView setText(int viewId, int resId) {
        TextView view = (TextView) headerLayout.findViewById(viewId);
        view.setText(resId);
        return this;
    }

    public WhiteHeaderView setText(int viewId, String value) {
        TextView view = (TextView) headerLayout.findViewById(viewId);
        view.setText(value);
        return this;
    }

    public WhiteHeaderView setImageResource(int viewId, int imageResId) {
        ImageView view = (ImageView) headerLayout.findViewById(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    /**
     * visible takes View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public WhiteHeaderView setVisible(int viewId, int visible) {
        View view = headerLayout.findViewById(viewId);
        view.setVisibility(visible);
        return this;
    }

    /**
     * Sets the listener on the child with the given id. The one-argument View.setOnClickListener
     * still sets it on the whole header.
     */
    public WhiteHeaderView setOnClickListener(int viewId, OnClickListener l) {
        View view = headerLayout.findViewById(viewId);
        view.setOnClickListener(l);
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        RelativeLayout subLayout = getSubLayout();
        if (subLayout != null){
            // 为状态栏留出顶部间距
            int statusBarHeight = StatusBarUtils2.getStatusBarHeight(context);
            // LayoutParams here is LinearLayout.LayoutParams, so the sub layout's parent in the
            // inflated layout must be a LinearLayout. setMargins also sets the left, right and
            // bottom margins to 0.
            LayoutParams layoutParams = (LayoutParams) subLayout.getLayoutParams();
            layoutParams.setMargins(0, statusBarHeight, 0, 0);
            // Runs on every measure and writes the same margin each time.
            subLayout.setLayoutParams(layoutParams);
        }
    }
}
