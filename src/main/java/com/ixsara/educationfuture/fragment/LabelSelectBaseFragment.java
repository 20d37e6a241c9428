/*
 * Gives label-selection fragments an empty layout id and an empty data load. It adds a helper that
 * redraws one list row in place instead of refreshing the whole adapter.
 */
package com.ixsara.educationfuture.fragment;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

public class LabelSelectBaseFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void loadData() {
    }

    /**
     * Only rows between the first and last visible positions have a child view. For example,
     * position 12 with first visible 10 uses child index 2, which adapter.getView rebinds in
     * place. Off-screen positions are skipped and get drawn fresh when scrolled in.
     */
    protected void refreshItemView(ListView listView, BaseAdapter adapter, int position){
        if (listView != null && adapter != null && position >=0) {
            /* 第一个可见条目 到 最后一个可见条目 是屏幕内显示的所有条目 */
            int first = listView.getFirstVisiblePosition();
            int last = listView.getLastVisiblePosition();
        /* 如果修改的条目位置，是屏幕可显示的条目,
        只更新那个位置指定的条目 */
            if(position>=first && position<=last){
            /* 获取屏幕可见的条目对象 */
                View targetView = listView.getChildAt(position-first);
            /* 更新指定位置的条目 view */
                adapter.getView(position, targetView, listView);
            }
        }
    }
}
