/*
 * Gives a RecyclerView's rows swipe-only movement and forwards each stage of a swipe to a
 * BaseItemDraggableAdapter. getMovementFlags decides for each row whether it may move, using the
 * data list passed in through DragSwipeHelper, while the adapter's own swipe switch decides
 * whether swiping is on at all. During a swipe, onSelectedChanged signals the start,
 * onChildDrawOver reports each drawn frame, onSwiped the finished swipe and clearView the end, and
 * each hands the holder to the adapter.
 */
package com.ixsara.educationfuture.view;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;

import java.util.List;

/**
 * Swipe behaviour for the rows of a BaseItemDraggableAdapter (used through DragSwipeHelper). It
 * passes each stage of a swipe to the adapter, which tells its OnItemSwipeListener. Only rows of
 * the data list can be swiped, not the load-more footer.
 */
public class LoadMoreHelper extends ItemTouchHelper.Callback {

    private final BaseItemDraggableAdapter adapter;
    /**
     * Directions a row inside the data list may be swiped in; drag directions are always 0.
     */
    private int swipeMoveFlags = ItemTouchHelper.START | ItemTouchHelper.END;
    /**
     * Null until setData runs, and while it is null every row, footer included, may be swiped.
     */
    private List data;

    public LoadMoreHelper(BaseItemDraggableAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * @param swipeMoveFlags directions a row may be swiped, e.g. 12 = START | END
     */
    public void setSwipeMoveFlags(int swipeMoveFlags) {
        this.swipeMoveFlags = swipeMoveFlags;
    }

    void setData(List data) {
        this.data = data;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getAdapterPosition();
        // A position of -1 (holder no longer bound) or one at or past data.size(), such as the
        // footer at position 10 of a 10-row list, gets no movement at all.
        if (data != null && (position < 0 || position >= data.size())) {
            return makeMovementFlags(0, 0);
        }
        return makeMovementFlags(0, swipeMoveFlags);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return adapter.isItemSwipeEnable();
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The adapter hears of the swipe start before the base class records the selection; drag
        // and idle states go straight to the base class.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            adapter.onItemSwipeStart(viewHolder);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onItemSwiped(viewHolder);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The base class resets the row's translation first, so the adapter sees the row back in
        // place.
        super.clearView(recyclerView, viewHolder);
        adapter.onItemSwipeClear(viewHolder);
    }

    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        // Runs for every frame drawn while the row moves, including the settle animation after
        // release, so dX changes on each call.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            adapter.onItemSwiping(c, viewHolder, dX, dY, isCurrentlyActive);
        }
    }
}
