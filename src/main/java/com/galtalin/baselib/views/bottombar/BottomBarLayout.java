/*
 * Builds every tab in code rather than from XML. setTabList must run first: it fills the parallel
 * icon, title and badge lists that showTab and setNewCount index by position. A tab click re-runs
 * showTab and then tells the listener. The selected index is not stored; each showTab call
 * recolours all tabs.
 */
package com.galtalin.baselib.views.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航栏: a row of tabs, each an icon over its title with a count badge; the selected tab shows
 * its selected icon and text colour.
 */
public class BottomBarLayout extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Held by reference from setTabList, not copied.
     */
    private List<BottomBarItem> items = new ArrayList<>();
    /**
     * The icons, titles and badges lists stay index-aligned with items, because createTab appends
     * to all three in tab order.
     */
    private final List<ImageView> icons = new ArrayList<>();
    private final List<TextView> titles = new ArrayList<>();
    private final List<TextView> badges = new ArrayList<>();
    private int normalTextColor = Color.GRAY;
    private int selectTextColor = Color.BLACK;
    private OnItemClickListener onItemClickListener;

    public BottomBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Only stores the colour; existing tabs change on the next showTab.
     */
    public BottomBarLayout setNormalTextColor(int normalTextColor) {
        this.normalTextColor = normalTextColor;
        return this;
    }

    public BottomBarLayout setSelectTextColor(int selectTextColor) {
        this.selectTextColor = selectTextColor;
        return this;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Builds one tab per item and selects the given one.
     */
    public void setTabList(List<BottomBarItem> items, int selected) {
        this.items = items;
        // Clearing views and lists first lets setTabList be called again without tabs piling up.
        removeAllViews();
        icons.clear();
        titles.clear();
        badges.clear();
        for (int i = 0; i < items.size(); i++) {
            // Width 0 with weight 1 gives each tab an equal share of the bar.
            addView(createTab(items.get(i), i), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        showTab(selected);
    }

    /**
     * A position outside 0..size-1 leaves every tab unselected.
     */
    public void showTab(int position) {
        for (int i = 0; i < items.size(); i++) {
            boolean selected = i == position;
            icons.get(i).setImageResource(selected ? items.get(i).getSelectedIconRes() : items.get(i).getNormalIconRes());
            titles.get(i).setTextColor(selected ? selectTextColor : normalTextColor);
        }
    }

    /**
     * Shows the count on the tab's badge; 0 or less hides it.
     */
    public void setNewCount(int position, int count) {
        // The position must be an existing tab, or the List lookup throws.
        TextView badge = badges.get(position);
        // For example, 150 shows "99+" and 0 sets "0" but is hidden by the next line.
        badge.setText(count > 99 ? "99+" : String.valueOf(count));
        badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    private View createTab(BottomBarItem item, final int position) {
        Context context = getContext();
        FrameLayout tab = new FrameLayout(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(VERTICAL);
        content.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(context);
        content.addView(icon, new LayoutParams(dp(24), dp(24)));
        TextView title = new TextView(context);
        title.setText(item.getTitle());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        title.setGravity(Gravity.CENTER);
        content.addView(title);
        tab.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        TextView badge = new TextView(context);
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        badge.setGravity(Gravity.CENTER);
        badge.setMinWidth(dp(16));
        badge.setPadding(dp(4), 0, dp(4), 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(dp(8));
        badge.setBackground(background);
        badge.setVisibility(View.GONE);
        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, dp(16), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // Centred horizontally and then pushed 20dp right, past half of the 24dp icon, so the
        // badge sits at the icon's upper right.
        badgeParams.leftMargin = dp(20);
        badgeParams.topMargin = dp(2);
        tab.addView(badge, badgeParams);

        // The tab is recoloured before the listener runs, so the listener already sees the new
        // selection.
        tab.setOnClickListener(v -> {
            showTab(position);
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position);
            }
        });
        icons.add(icon);
        titles.add(title);
        badges.add(badge);
        return tab;
    }

    private int dp(int value) {
        // Truncates toward zero; for example, at density 2.75, dp(24) = 66.
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
