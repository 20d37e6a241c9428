/*
 * ViewPager that takes over a touch move from its children as soon as that move is more horizontal
 * than vertical. It also still honours ViewPager's own interception. It keeps the last touch point
 * between calls, so each move is compared with the event before it.
 */
package com.ixsara.educationfuture.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CusViewPager extends ViewPager {

    public CusViewPager(@NonNull Context context) {
        super(context);
    }

    public CusViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Last seen touch point, updated on every event this pager intercepts.
     */
    private int mLastX ;
    private int mLastY ;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int x = (int)event.getX();
        int y = (int)event.getY();
        boolean isIntercept = false;
        switch (event.getAction()){
            // A down event only records the start point, so the first move compares against it.
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: last point (100, 100), now (130, 110). The vertical step of 10 is less
                // than the horizontal step of 30, so the move is intercepted.
                if (isHorizontalScroll(x,y)){
                    isIntercept = true;
                }else {
                    isIntercept = false;
                }
                break;
            default:
        }
        mLastX = x ;
        mLastY = y ;
        // super is always called so ViewPager keeps its own drag tracking. Its answer is combined
        // with the direction check.
        boolean viewpagerIntercept =super.onInterceptTouchEvent(event);
        return isIntercept || viewpagerIntercept ;
    }
    /**
     * 横向滚动的情况
     * */
    private boolean isHorizontalScroll(int x, int y){
        //当Y轴的滑动距离小于X轴的滑动距离，申请自己处理
        return  Math.abs(y -mLastY) < Math.abs(x - mLastX);
    }
}
