package jiguang.chat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * An ImageView with rounded corners: a fifth of its shorter side each, or the radii set per corner.
 */
public class RoundImageView extends ImageView {
    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    /** Corner radii in pixels as Path takes them (x and y of each corner), null for the default. */
    private float[] radii;

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the corner radii in dp, clockwise from the top left corner.
     */
    public void setCornerRadiiDP(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        float[] dp = {topLeft, topRight, bottomRight, bottomLeft};
        radii = new float[8];
        for (int i = 0; i < dp.length; i++) {
            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp[i], getResources().getDisplayMetrics());
            radii[2 * i] = px;
            radii[2 * i + 1] = px;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clip.reset();
        if (radii == null) {
            float radius = Math.min(getWidth(), getHeight()) / 5f;
            clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        } else {
            clip.addRoundRect(bounds, radii, Path.Direction.CW);
        }
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
