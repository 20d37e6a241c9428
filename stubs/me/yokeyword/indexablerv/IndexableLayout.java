// Stand-in for IndexableRecyclerView's IndexableLayout (me.yokeyword.indexablerv, not served): a
// frame holding the list; with the centre overlay style the initial letter of the top rows shows in
// the middle while the list scrolls.
package me.yokeyword.indexablerv;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Holds one RecyclerView; after setOverlayStyle_Center, a large centred label shows
 * adapter.titleAt of the first visible row during scrolling and hides when idle. Unlike the
 * library's layout, this stub draws no side letter index bar.
 */
public class IndexableLayout extends FrameLayout {

    private final RecyclerView recyclerView;
    private IndexableAdapter<?> adapter;

    public IndexableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public <T extends IndexableEntity> void setAdapter(IndexableAdapter<T> adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
    }

    public void setOverlayStyle_Center() {
        TextView overlay = new TextView(getContext());
        overlay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
        overlay.setVisibility(GONE);
        addView(overlay, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                overlay.setVisibility(newState == RecyclerView.SCROLL_STATE_IDLE ? GONE : VISIBLE);
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                int first = ((LinearLayoutManager) view.getLayoutManager()).findFirstVisibleItemPosition();
                if (adapter != null && first != RecyclerView.NO_POSITION) {
                    overlay.setText(adapter.titleAt(first));
                }
            }
        });
    }
}
