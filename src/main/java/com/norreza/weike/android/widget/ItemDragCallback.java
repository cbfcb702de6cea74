/*
 * ItemTouchHelper asks getMovementFlags for the allowed directions, calls onMove for each swap
 * over another holder, calls onSelectedChanged when a drag starts and calls clearView when it
 * ends. The callback passes each of these on to the listener and changes no data itself.
 */
package com.norreza.weike.android.widget;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * ItemTouchHelper callback for reordering by long-press drag. Items move in every direction in a
 * grid and up or down in a list; swiping is off. The listener does the move itself.
 */
public class ItemDragCallback extends ItemTouchHelper.Callback {

    public interface ItemDragListener {
        void onItemSelected(RecyclerView.ViewHolder itemView);

        void onItemCleared(RecyclerView.ViewHolder itemView);

        void onItemMoved(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder);
    }

    private final ItemDragListener listener;

    public ItemDragCallback(ItemDragListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags;
        // Only GridLayoutManager gets four directions; every other layout manager, including a
        // staggered grid, drags up and down only.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        // The swipe flags are 0, matching isItemViewSwipeEnabled, so onSwiped is never reached.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        listener.onItemMoved(viewHolder, target);
        // Returns true whatever the listener did, so ItemTouchHelper treats each move as done and
        // keeps dragging from the new position.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Reports only the start of a drag. The idle change at release comes with a null holder,
        // and the end of the drag is reported through clearView instead.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder != null) {
            listener.onItemSelected(viewHolder);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Runs after super has reset the view's drag drawing, so the listener sees the holder in
        // its normal state.
        listener.onItemCleared(viewHolder);
    }
}
