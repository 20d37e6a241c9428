/*
 * Draws a list of strings as a wheel whose position is a single pixel offset, totalScrollY, from
 * initPosition. Drags change the offset directly. A fling schedules an InertiaTimerTask every 10
 * ms on a shared background executor. A gesture that ends without a fling posts MSG_SNAP, which
 * animates to the nearest row and then posts MSG_SELECTED to report the centred index. The handler
 * runs on the main looper, so messages may be posted from the executor thread. Loop mode wraps
 * indices; otherwise the offset is clamped.
 */
package jiguang.chat.view.loopview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * A wheel of text items, scrolled by dragging or flinging; it snaps to the nearest item and then
 * tells the listener the index in the middle.
 */
public class LoopView extends View {

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    private static final int VISIBLE_ITEMS = 5;
    /** Redraw after a fling step. */
    static final int MSG_INVALIDATE = 1000;
    /** A fling ended: snap to the nearest item. */
    static final int MSG_SNAP = 2000;
    /** Scrolling ended: report the selected item. */
    static final int MSG_SELECTED = 2001;

    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == MSG_INVALIDATE) {
                invalidate();
            } else if (msg.what == MSG_SNAP) {
                snap();
            } else if (msg.what == MSG_SELECTED && listener != null) {
                listener.onItemSelected(getSelectedIndex());
            }
        }
    };

    List<String> items;
    /** Whether scrolling past either end wraps around. */
    boolean isLoop;
    float lineSpacingMultiplier = 2f;
    int itemTextHeight;
    int initPosition;
    /** Pixels scrolled from initPosition; positive moves toward later items. */
    int totalScrollY;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    /**
     * Static and single-threaded, so fling tasks from every LoopView in the process run one after
     * another.
     */
    private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> future;
    private OnItemSelectedListener listener;

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        Rect bounds = new Rect();
        // Text height is measured once from a sample string; itemHeight() multiplies it by the
        // spacing multiplier, so 20px text gives 40px rows.
        paint.getTextBounds("天0", 0, 2, bounds);
        itemTextHeight = bounds.height();
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any running fling so the finger takes over the wheel.
                cancelFuture();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is positive when the finger moves up, which moves toward later items.
                totalScrollY = clamp(totalScrollY + (int) distanceY);
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                cancelFuture();
                future = EXECUTOR.scheduleWithFixedDelay(new InertiaTimerTask(LoopView.this, velocityY), 0, 10, TimeUnit.MILLISECONDS);
                return true;
            }
        });
    }

    public void setItems(List<String> items) {
        this.items = items;
        invalidate();
    }

    public List<String> getItems() {
        return items;
    }

    public void setInitPosition(int initPosition) {
        this.initPosition = initPosition;
        totalScrollY = 0;
        invalidate();
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    void cancelFuture() {
        if (future != null && !future.isCancelled()) {
            // Cancels with interruption and clears the field; onTouchEvent treats a null future as
            // no fling in progress.
            future.cancel(true);
            future = null;
        }
    }

    private float itemHeight() {
        return lineSpacingMultiplier * itemTextHeight;
    }

    private int clamp(int scrollY) {
        if (isLoop || items == null || items.isEmpty()) {
            return scrollY;
        }
        int min = (int) (-initPosition * itemHeight());
        // The bounds put the first or last item in the centre: with 10 items, initPosition 3 and
        // 40px rows, the offset stays within -120 and 240.
        int max = (int) ((items.size() - 1 - initPosition) * itemHeight());
        return Math.max(min, Math.min(max, scrollY));
    }

    private int indexAt(int offset) {
        int size = items.size();
        int index = initPosition + offset;
        // Loop mode wraps both ways, so with 5 items, initPosition 0 and offset -1, the index is
        // 4. Otherwise the index is returned unchanged and may be out of range; onDraw skips such
        // rows.
        return isLoop ? ((index % size) + size) % size : index;
    }

    private int getSelectedIndex() {
        return indexAt(Math.round(totalScrollY / itemHeight()));
    }

    private void snap() {
        // Rounds to the nearest row and clamps it. With 40px rows, an offset of 65 gives 1.625,
        // which rounds to 2, so the wheel settles at 80. The row height is truncated to int here.
        int target = clamp(Math.round(totalScrollY / itemHeight()) * (int) itemHeight());
        ValueAnimator animator = ValueAnimator.ofInt(totalScrollY, target);
        animator.setDuration(150);
        animator.addUpdateListener(a -> {
            totalScrollY = (int) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Reported after the animation, when totalScrollY sits on a row boundary and
                // getSelectedIndex rounds cleanly.
                handler.sendEmptyMessage(MSG_SELECTED);
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items == null || items.isEmpty()) {
            return;
        }
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        // first is the row at or above the centre, and offset is how far the wheel has moved past
        // it. An offset of 50 with 40px rows gives first 1 and offset 10, so that row is drawn
        // 10px above the centre.
        int first = (int) Math.floor(totalScrollY / itemHeight);
        float offset = totalScrollY - first * itemHeight;
        // Draws three rows on each side of the centre, one more than fit, so partly visible rows
        // at the edges are not left blank.
        for (int k = -VISIBLE_ITEMS / 2 - 1; k <= VISIBLE_ITEMS / 2 + 1; k++) {
            int index = indexAt(first + k);
            if (index < 0 || index >= items.size()) {
                continue;
            }
            float y = centerY + k * itemHeight - offset;
            boolean centered = Math.abs(y - centerY) < itemHeight / 2;
            paint.setColor(centered ? Color.BLACK : Color.GRAY);
            // The baseline is shifted down by half the text height so the glyphs sit around y.
            canvas.drawText(items.get(index), getWidth() / 2f, y + itemTextHeight / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        // onFling runs inside gestureDetector on this same ACTION_UP and sets future first, so a
        // snap is requested only when the gesture ended without a fling.
        if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && future == null) {
            handler.sendEmptyMessage(MSG_SNAP);
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels any running fling so the scheduled task stops once the view leaves the window.
        cancelFuture();
    }
}
