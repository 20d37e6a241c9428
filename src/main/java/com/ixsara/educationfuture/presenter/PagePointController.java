/*
 * Draws one dot per page in a LinearLayout and keeps the dot for the ViewPager's selected page
 * highlighted. buildDots fills the container and registers this controller as the pager's
 * page-change listener. onPageSelected then moves the highlight. setCount changes the dot count
 * only for the next buildDots call.
 */
package com.ixsara.educationfuture.presenter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixsara.educationfuture.R;
import com.ixsara.educationfuture.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class PagePointController implements ViewPager.OnPageChangeListener{

    /**
     * The dots in page order; index i belongs to page i.
     */
    private List<ImageView> dots = new ArrayList<>();
    private Context context;
    private final ViewPager viewPager;
    private final LinearLayout container;
    private int count;
    /**
     * The highlighted dot, which is null until buildDots creates the first dot.
     */
    private ImageView selectedDot;

    public PagePointController(Context context, ViewPager viewPager, LinearLayout container, int count) {
        this.context = context;
        this.viewPager = viewPager;
        this.container = container;
        this.count = count;
    }

    public void buildDots() {
        // The old dots are removed first, so a rebuild with a new count does not append to the
        // earlier set.
        container.removeAllViews();
        dots.clear();
        // One LayoutParams object is shared by every dot, so each dot gets the same 8dp right
        // margin and no other margins.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        for(int i = 0; i < count; i++) {
            ImageView dot = new ImageView(context);
            // The first dot starts highlighted, matching the pager's initial page 0.
            int bg = i == 0 ? R.drawable.circle_white : R.drawable.circle;
            dot.setBackgroundResource(bg);
            if(i == 0) selectedDot = dot;
            ScreenUtils.init(context);
            params.setMargins(0, 0, ScreenUtils.dp2px(8.0F), 0);
            dot.setLayoutParams(params);
            container.addView(dot);
            dots.add(dot);
        }
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // position must be below the dot count, or dots.get throws; a pager with more pages than
        // count fails here.
        ImageView thisDot = dots.get(position);
        // Example: with 3 dots and page 2 selected after page 0, dot 0 goes back to circle and dot
        // 2 becomes circle_white.
        if(selectedDot != null) {
            selectedDot.setBackgroundResource(R.drawable.circle);
        }
        thisDot.setBackgroundResource(R.drawable.circle_white);
        selectedDot = thisDot;

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setCount(int count) {
        this.count = count;
    }
}
