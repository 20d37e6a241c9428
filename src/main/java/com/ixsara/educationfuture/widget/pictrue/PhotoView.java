package com.ixsara.educationfuture.widget.pictrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Picture that fits the view at first and can then be pinched to zoom and dragged. Long presses
 * reach the OnLongClickListener as usual.
 */
public class PhotoView extends ImageView implements TouchGestureHandler.GestureListener {

    /**
     * When true, a single tap on the picture closes the screen that shows it.
     */
    public static boolean isExit = false;

    private final Matrix matrix = new Matrix();
    private final TouchGestureHandler gestureHandler;
    private final GestureDetector tapDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        gestureHandler = TouchGestureHandler.create(context, this);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (isExit && getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitToView();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitToView();
    }

    /**
     * Centres the picture and scales it to fit inside the view.
     */
    private void fitToView() {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        RectF source = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        RectF target = new RectF(0, 0, getWidth(), getHeight());
        matrix.setRectToRect(source, target, Matrix.ScaleToFit.CENTER);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        tapDetector.onTouchEvent(event);
        gestureHandler.onTouchEvent(event);
        super.onTouchEvent(event);
        return true;
    }

    @Override
    public void onDrag(float dx, float dy) {
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    @Override
    public void onFling(float x, float y, float velocityX, float velocityY) {
        // The picture stays where the drag left it.
    }

    @Override
    public void onScale2(float factor, float originX, float originY) {
        matrix.postScale(factor, factor, originX, originY);
        setImageMatrix(matrix);
    }
}
