/*
 * Adds a fixed gap beside RecyclerView items on the sides whose flags are on. The constructor
 * takes the gap size and the side flags all start false. getItemOffsets copies the gap into only
 * the enabled sides of outRect, so disabled sides keep whatever offset RecyclerView passed in.
 */
package jiguang.chat.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Offset written into each enabled side; with setBottom(true) and spacing 16, every item gets
     * 16 below it.
     */
    private int spacing;
    private boolean left, bottom, right, top;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    public void setBottom(boolean bottom) {
        this.bottom = bottom;
    }

    public void setRight(boolean right) {
        this.right = right;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (left) {
            outRect.left = spacing;
        }
        if (bottom) {
            outRect.bottom = spacing;
        }
        if (right) {
            outRect.right = spacing;
        }
        if (top) {
            outRect.top = spacing;
        }
    }

}
