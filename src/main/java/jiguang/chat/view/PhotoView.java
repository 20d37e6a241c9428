package jiguang.chat.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that zooms with two fingers (1x to 4x), pans while zoomed and toggles zoom on a
 * double tap. When built to close on tap, a single tap closes the screen showing it.
 */
public class PhotoView extends ImageView {
    private static final float MAX_SCALE = 4f;

    /** The close-on-tap choice of the most recently built view. */
    public static boolean isExit;

    /** Whether a single tap on this view closes the hosting screen. */
    private boolean exitOnTap;

    /** The zoom or pan step not yet applied to the picture. */
    private final Matrix zoom = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private float scale = 1f;

    public PhotoView(boolean exitOnTap, Context context) {
        this(context, null);
        this.exitOnTap = exitOnTap;
        isExit = exitOnTap;
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                zoomBy(target / scale, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale > 1f) {
                    zoom.postTranslate(-distanceX, -distanceY);
                    apply();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomBy((scale > 1f ? 1f : 2f) / scale, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (exitOnTap && getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                    return true;
                }
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        scale *= factor;
        if (scale <= 1f) {
            scale = 1f;
            zoom.reset();
        } else {
            zoom.postScale(factor, factor, focusX, focusY);
        }
        apply();
    }

    /**
     * Adds the pending zoom step to the picture's matrix; at 1x the picture is fitted again.
     */
    private void apply() {
        if (scale <= 1f) {
            setScaleType(ScaleType.FIT_CENTER);
            return;
        }
        Matrix fitted = new Matrix(getImageMatrix());
        if (getScaleType() != ScaleType.MATRIX) {
            setScaleType(ScaleType.MATRIX);
        }
        fitted.postConcat(zoom);
        setImageMatrix(fitted);
        zoom.reset();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }
}
