/*
 * A scrollable row of fixed-width text buttons, one added per set by addToolItemView. Each button
 * keeps its set's uuid as its tag, so setToolBtnSelect can find and mark it later by comparing
 * tags. A click hands the set itself to the listener.
 */
package jiguang.chat.utils.keyboard.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jiguang.chat.utils.keyboard.data.PageSetEntity;

/**
 * A row of buttons, one per emoticon set; tapping one tells the listener, and the shown set's
 * button is marked.
 */
public class EmoticonsToolBarView extends HorizontalScrollView {

    public interface OnToolBarItemClickListener {
        void onToolBarItemClick(PageSetEntity pageSetEntity);
    }

    private final LinearLayout items;
    private final int itemWidth;
    private OnToolBarItemClickListener listener;

    public EmoticonsToolBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A HorizontalScrollView holds only one direct child, so the buttons go into this inner
        // row.
        items = new LinearLayout(context);
        items.setOrientation(LinearLayout.HORIZONTAL);
        addView(items);
        // 50dp is 100 px at density 2; buttons past the screen width are reached by scrolling.
        itemWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
    }

    public void setOnToolBarItemClickListener(OnToolBarItemClickListener listener) {
        this.listener = listener;
    }

    public void addToolItemView(PageSetEntity pageSetEntity) {
        TextView item = new TextView(getContext());
        item.setGravity(Gravity.CENTER);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        item.setText(pageSetEntity.getIconText());
        item.setTag(pageSetEntity.getUuid());
        // The listener is read at click time, so one set after the buttons were added still
        // receives clicks.
        item.setOnClickListener(v -> {
            if (listener != null) {
                listener.onToolBarItemClick(pageSetEntity);
            }
        });
        items.addView(item, new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public void setToolBtnSelect(String uuid) {
        for (int i = 0; i < items.getChildCount(); i++) {
            // Every button is recoloured: the match turns light grey and all others transparent,
            // which clears the previous mark. A uuid that matches no button clears them all.
            items.getChildAt(i).setBackgroundColor(uuid.equals(items.getChildAt(i).getTag()) ? Color.LTGRAY : Color.TRANSPARENT);
        }
    }
}
