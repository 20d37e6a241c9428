/*
 * A ViewPager that also claims a touch stream as soon as a move is more horizontal than vertical.
 * It compares each move with the position recorded from the previous event. The parent's own
 * interception still runs on every event, and the two results are combined with OR.
 */
package jiguang.chat.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 水平滑动时拦截触摸事件的ViewPager
 */

public class CusViewPager extends ViewPager{

    /**
     * The position of the previous event of any action is stored here and compared against the
     * next move.
     */
    private int mLastX;
    private int mLastY;

    public CusViewPager(@NonNull Context context) {
        super(context);
    }

    public CusViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int x = (int) ev.getX();
        final int y = (int) ev.getY();
        boolean intercepted = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                intercepted = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // A down event is never claimed by this check, because no earlier position exists
                // for it.
                intercepted = isHorizontalScroll(x, y);
            }

            default:
                break;
        }
        // The position is updated after every event, so each move is measured against the one just
        // before it, not against the down point.
        mLastX = x;
        mLastY = y;
        // The parent is still called on every event so its own drag tracking sees the whole
        // stream. It can also claim the stream on its own.
        boolean superIntercepted = super.onInterceptTouchEvent(ev);
        return intercepted || superIntercepted;
    }

    private boolean isHorizontalScroll(int x, int y) {
        final int deltaY = y - mLastY;
        final int deltaX = x - mLastX;
        // The move must be strictly wider than it is tall. For example, dx 10 and dy 4 intercepts,
        // while dx 5 and dy 5 does not.
        return Math.abs(deltaY) < Math.abs(deltaX);
    }

}
