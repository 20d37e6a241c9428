package com.ixsara.educationfuture.view;

import android.support.v7.widget.helper.ItemTouchHelper;

import java.util.List;

/**
 * ItemTouchHelper for swiping list rows, driven by a LoadMoreHelper.
 */
public class DragSwipeHelper extends ItemTouchHelper {

    private final LoadMoreHelper callback;

    public DragSwipeHelper(LoadMoreHelper callback) {
        super(callback);
        this.callback = callback;
    }

    /**
     * The rows that may be swiped; positions beyond it (the load-more footer) stay put.
     */
    public void setData(List data) {
        callback.setData(data);
    }
}
