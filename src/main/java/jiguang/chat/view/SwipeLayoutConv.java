/*
 * Lets the last child slide horizontally between 0 and minus the first child's width, uncovering
 * the first child, which onLayout pins to the right edge. ViewDragHelper does the tracking: the
 * layout feeds it intercepted and own touch events, its callback limits and settles the slide, and
 * computeScroll drives each frame of the settle. With fewer than two children the slide range is
 * zero.
 */
package jiguang.chat.view;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A conversation row whose top (last) child can be swiped left to uncover the child below it, as
 * far as that child is wide; released, the row opens or closes, whichever is nearer.
 */
public class SwipeLayoutConv extends FrameLayout {
    private final ViewDragHelper dragHelper;
    private boolean swipeEnabled = true;

    public SwipeLayoutConv(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return swipeEnabled && child == surface();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps left within [-menuWidth, 0], so the row slides only leftwards and no
                // further than the menu is wide.
                return Math.max(-menuWidth(), Math.min(0, left));
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // A nonzero range lets the helper claim a horizontal drag that starts over
                // clickable content.
                return menuWidth();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Opens when released past half the menu width: with a 160px menu, a release at
                // -100 opens to -160, while one at -60 closes to 0.
                boolean open = releasedChild.getLeft() < -menuWidth() / 2;
                dragHelper.settleCapturedViewAt(open ? -menuWidth() : 0, releasedChild.getTop());
                invalidate();
            }
        });
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
        if (!enabled && surface() != null) {
            // Shifts the surface back by its own offset so a disabled row is shown closed.
            surface().offsetLeftAndRight(-surface().getLeft());
        }
    }

    private View surface() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private int menuWidth() {
        return getChildCount() < 2 ? 0 : getChildAt(0).getWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() > 1) {
            View menu = getChildAt(0);
            int width = right - left;
            // Keeps the menu's vertical placement from FrameLayout but anchors it to the right
            // edge, where the sliding surface uncovers it.
            menu.layout(width - menu.getMeasuredWidth(), menu.getTop(), width, menu.getBottom());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return swipeEnabled && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Returns true so the helper keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }
}
