// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), not served: a touch listener
// added to a RecyclerView that reports a tap on a row of its BaseQuickAdapter.
package com.chad.library.adapter.base.listener;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * This stub reports only single taps on data rows. The library's base click listener also handles
 * child views, long presses and pressed-state feedback, none of which this stub does.
 */
public abstract class OnItemClickListener implements RecyclerView.OnItemTouchListener {
    private GestureDetectorCompat gestureDetector;

    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(final RecyclerView recyclerView, MotionEvent e) {
        if (gestureDetector == null) {
            gestureDetector = new GestureDetectorCompat(recyclerView.getContext(),
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onSingleTapUp(MotionEvent event) {
                            View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
                            if (child != null && recyclerView.getAdapter() instanceof BaseQuickAdapter) {
                                BaseQuickAdapter adapter = (BaseQuickAdapter) recyclerView.getAdapter();
                                int position = recyclerView.getChildAdapterPosition(child)
                                        - adapter.getHeaderLayoutCount();
                                if (position >= 0 && position < adapter.getData().size()) {
                                    onSimpleItemClick(adapter, child, position);
                                }
                            }
                            return false;
                        }
                    });
        }
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
