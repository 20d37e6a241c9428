/*
 * A ViewPager over a PageSetAdapter that turns page changes into indicator events. Each shown
 * position is mapped to its set and page index and compared with currentPosition, the last
 * position reported. The result is either emoticonSetChanged plus playTo, or playBy within the
 * same set. setAdapter resets currentPosition to -1, so the first page shown always counts as a
 * new set.
 */
package jiguang.chat.utils.keyboard.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import jiguang.chat.utils.keyboard.adpater.PageSetAdapter;
import jiguang.chat.utils.keyboard.data.PageSetEntity;

/**
 * Pages through the emoticon sets. Its listener hears when the shown set changes and which page
 * of the set is shown.
 */
public class EmoticonsFuncView extends ViewPager {

    public interface OnIndicatorListener {
        void emoticonSetChanged(PageSetEntity pageSetEntity);

        /** Shows page position of the set, e.g. after switching sets. */
        void playTo(int position, PageSetEntity pageSetEntity);

        /** Moves from one page to another within the set. */
        void playBy(int oldPosition, int newPosition, PageSetEntity pageSetEntity);
    }

    private OnIndicatorListener listener;
    private PageSetAdapter pageSetAdapter;
    private int currentPosition = -1;

    public EmoticonsFuncView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
    }

    public void setOnIndicatorListener(OnIndicatorListener listener) {
        this.listener = listener;
    }

    public void setAdapter(PageSetAdapter adapter) {
        super.setAdapter(adapter);
        pageSetAdapter = adapter;
        currentPosition = -1;
        // An empty adapter reports nothing, so the listener never gets a null set from here.
        if (adapter != null && adapter.getCount() > 0) {
            showPage(0);
        }
    }

    public void setCurrentPageSet(PageSetEntity pageSetEntity) {
        if (pageSetAdapter != null) {
            // Jumps to the set's first page; a set the adapter doesn't hold gives position 0.
            setCurrentItem(pageSetAdapter.getPageSetStartPosition(pageSetEntity));
        }
    }

    private void showPage(int position) {
        // Without a listener or adapter the position is only remembered. The next change is then
        // compared with it.
        if (listener == null || pageSetAdapter == null) {
            currentPosition = position;
            return;
        }
        PageSetEntity set = pageSetAdapter.getPageSetAt(position);
        int start = pageSetAdapter.getPageSetStartPosition(set);
        // When currentPosition is -1, previous is null, which forces the set-change branch.
        PageSetEntity previous = currentPosition < 0 ? null : pageSetAdapter.getPageSetAt(currentPosition);
        if (previous != set) {
            listener.emoticonSetChanged(set);
            listener.playTo(position - start, set);
        } else {
            // Both positions are relative to the set's start: with start 3, moving from 4 to 3
            // gives playBy(1, 0, set).
            listener.playBy(currentPosition - start, position - start, set);
        }
        currentPosition = position;
    }
}
