/*
 * Lays labels out left to right and starts a new line whenever the next label would pass the inner
 * width, leaving the same gap between labels and between lines. setLables creates one TextView per
 * label, each wired to the listener. onMeasure walks the children to size the layout, and onLayout
 * repeats the same walk to place them, so the two wrapping rules must stay identical.
 */
package jiguang.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * A row of labels (e.g. the path of departments drilled into) that wraps onto further lines when
 * it runs out of width. Tapping a label tells the listener its text and position.
 */
public class LineBreakLayout extends ViewGroup {

    public interface OnTableItemClickListener {
        void onTableItemClickListener(String label, int position);
    }

    private final int spacing;
    private OnTableItemClickListener listener;

    public LineBreakLayout(Context context) {
        this(context, null);
    }

    public LineBreakLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
    }

    public void setListener(OnTableItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the labels, each after a "›" except the first.
     *
     * @param replace true drops the labels shown before, false adds these after them
     */
    public void setLables(List<String> labels, boolean replace) {
        if (replace) {
            removeAllViews();
        }
        for (String label : labels) {
            // Taken from the child count before adding. Labels appended with replace false
            // therefore continue the numbering and, not being at position 0, get the separator
            // even when first in this list.
            final int position = getChildCount();
            TextView view = new TextView(getContext());
            view.setText(position == 0 ? label : "› " + label);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // The click reports the label without its separator; the listener is read on each tap,
            // so one set later still receives it.
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onTableItemClickListener(label, position);
                }
            });
            addView(view);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int lineHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // Wraps only when the line already holds a child, so a label wider than the row sits
            // alone on its line instead of leaving an empty one.
            if (x > 0 && x + w > maxWidth) {
                height += lineHeight + spacing;
                x = 0;
                lineHeight = 0;
            }
            x += w + spacing;
            // x carries a trailing gap, which is subtracted here. With 300px of room, an 8px gap
            // and three 120px labels, x goes 128 then 256; 376 would exceed 300, so the third
            // label wraps and widest is 248.
            widest = Math.max(widest, x - spacing);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // Adds the last line, which the loop never closes.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            // Same rule as in onMeasure, but measured against the width actually assigned.
            if (x > 0 && x + w > maxWidth) {
                y += lineHeight + spacing;
                x = 0;
                lineHeight = 0;
            }
            child.layout(getPaddingLeft() + x, y, getPaddingLeft() + x + w, y + child.getMeasuredHeight());
            x += w + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
