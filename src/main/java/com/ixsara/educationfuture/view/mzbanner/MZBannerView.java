/*
 * Shows a horizontal ViewPager with one page per item of the list given to setPages, each view
 * built and filled by a fresh BannerHolder from the HolderCreator. start posts a Runnable on the
 * main-thread Handler that moves one page on every three seconds and reposts itself. The Runnable
 * stops on its own when fewer than two pages remain, and detaching the view removes it. Clicks on
 * a page reach the BannerPageClickListener with that page's position.
 */
package com.ixsara.educationfuture.view.mzbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixsara.educationfuture.view.mzbanner.holder.BannerHolder;
import com.ixsara.educationfuture.view.mzbanner.holder.HolderCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner of pages built by BannerHolders; once started it turns to the next page every few
 * seconds, going round to the first after the last.
 */
public class MZBannerView<T> extends FrameLayout {

    /**
     * Milliseconds between two page turns, and also the wait before the first turn after start.
     */
    private static final long DELAY_MILLIS = 3000;

    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<T> pages = new ArrayList<>();
    private HolderCreator creator;
    private BannerPageClickListener pageClickListener;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            // With zero or one page nothing is reposted, so turning ends until start is called
            // again.
            if (pages.size() > 1) {
                // Wraps at the end: with 3 pages, item 2 goes to (2 + 1) % 3 = 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pages.size());
                handler.postDelayed(this, DELAY_MILLIS);
            }
        }
    };

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows one page per item, each made by a holder from creator.
     */
    public void setPages(List<T> pages, HolderCreator creator) {
        this.pages = pages == null ? new ArrayList<T>() : pages;
        this.creator = creator;
        // A new adapter on each call makes the pager rebuild every page from the new list.
        viewPager.setAdapter(new BannerPagerAdapter());
    }

    public void setBannerPageClickListener(BannerPageClickListener pageClickListener) {
        this.pageClickListener = pageClickListener;
    }

    /**
     * Starts turning the pages; a second call restarts the timer.
     */
    public void start() {
        // Removing first keeps only one turn pending, so repeated calls don't speed up the
        // turning.
        handler.removeCallbacks(turnPage);
        handler.postDelayed(turnPage, DELAY_MILLIS);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-reposting runnable once the view leaves the window; attaching again
        // doesn't restart it.
        handler.removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }

    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so comparing identity is
            // enough.
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            BannerHolder<T> holder = creator.createViewHolder();
            View view = holder.createView(container.getContext());
            holder.onBind(container.getContext(), position, pages.get(position));
            // Each page's lambda holds its own position, so the listener gets the index in pages
            // of the page that was tapped.
            view.setOnClickListener(v -> {
                if (pageClickListener != null) {
                    pageClickListener.onPageClick(v, position);
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
