package com.ixsara.educationfuture.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * Grid whose items can be rearranged: a long press picks an item up, and dragging it over another
 * item reports the move to the OnChangeListener, which reorders the data.
 */
public class DragGridView extends GridView {

    private OnChangeListener onChangeListener;
    /**
     * Position of the item being dragged, or INVALID_POSITION when nothing is.
     */
    private int dragPosition = INVALID_POSITION;

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener((parent, view, position, id) -> {
            dragPosition = position;
            return true;
        });
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (position != INVALID_POSITION && position != dragPosition) {
                    if (onChangeListener != null) {
                        onChangeListener.onItemMoved(dragPosition, position);
                    }
                    dragPosition = position;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragPosition = INVALID_POSITION;
                break;
        }
        return true;
    }

    public interface OnChangeListener {
        /**
         * The item at oldPosition was dragged onto newPosition.
         */
        void onItemMoved(int oldPosition, int newPosition);
    }
}
