/*
 * Draws the page dots for the set that EmoticonsFuncView reports. playTo rebuilds one dot per page
 * and then highlights one. playBy only moves the highlight, unless the dot count no longer matches
 * the set's page count, in which case it rebuilds. Dot colours are set in select.
 */
package jiguang.chat.utils.keyboard.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import jiguang.chat.utils.keyboard.data.PageSetEntity;

/**
 * One dot per page of the shown emoticon set, the current page's dot darker.
 */
public class EmoticonsIndicatorView extends LinearLayout {
    private final int dotSize;

    public EmoticonsIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Converts 6dp to pixels. At density 3 that is 18 px, and the half-size side margins leave
        // 18 px between neighbouring dots.
        dotSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
    }

    public void playTo(int position, PageSetEntity pageSetEntity) {
        removeAllViews();
        for (int i = 0; i < pageSetEntity.getPageCount(); i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(dotSize, dotSize);
            params.setMargins(dotSize / 2, 0, dotSize / 2, 0);
            addView(dot, params);
        }
        select(position);
    }

    public void playBy(int oldPosition, int newPosition, PageSetEntity pageSetEntity) {
        // A differing count means another set, or a changed page count, is shown, so the dots are
        // rebuilt.
        if (getChildCount() != pageSetEntity.getPageCount()) {
            playTo(newPosition, pageSetEntity);
        } else {
            select(newPosition);
        }
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // Each dot gets a new oval on every call. A position outside 0..count-1 leaves every
            // dot light.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.DKGRAY : Color.LTGRAY);
            getChildAt(i).setBackground(dot);
        }
    }
}
