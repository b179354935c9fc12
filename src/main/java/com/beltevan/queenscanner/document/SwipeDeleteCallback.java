/*
 * Sets up a RecyclerView ItemTouchHelper so rows fade out as they are swiped sideways and can be
 * reordered by drags, passing both gestures to an ItemTouchAdapter. The helper calls
 * onSelectedChanged when a gesture begins and clearView when it ends, and these are relayed to any
 * holder that implements ItemTouchViewHolder. onSwiped and onMove hand adapter positions to the
 * listener, which must update its own data.
 */
package com.beltevan.queenscanner.document;

import android.graphics.Canvas;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SwipeDeleteCallback extends ItemTouchHelper.Callback {

    private final ItemTouchAdapter listener;

    public SwipeDeleteCallback(ItemTouchAdapter listener) {
        this.listener = listener;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // With long-press dragging off, a drag begins only when other code calls
        // ItemTouchHelper.startDrag; the drag flags from getMovementFlags then apply.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only entering a swipe or drag marks the holder selected; the return to idle is handled
        // in clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if(viewHolder instanceof ItemTouchViewHolder){
                ItemTouchViewHolder itemTouchViewHolder = (ItemTouchViewHolder) viewHolder;
                itemTouchViewHolder.onItemSelected();
            }
        }
        super.onSelectedChanged(viewHolder, actionState);

    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        // The position can be RecyclerView.NO_POSITION if the adapter changed during layout, and
        // it is passed on to the listener as is.
        listener.onItemSwiped(viewHolder.getAdapterPosition());
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // onChildDraw lowers alpha during a swipe, so full opacity is restored here or a reused
        // row view would stay faded.
        viewHolder.itemView.setAlpha(1.0f);
        if(viewHolder instanceof ItemTouchViewHolder){
            ItemTouchViewHolder itemTouchViewHolder = (ItemTouchViewHolder) viewHolder;
            itemTouchViewHolder.onItemCleared();
        }
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Dragging is allowed in all four directions, and a row is swiped away to either side.
        return makeMovementFlags(ItemTouchHelper.UP|ItemTouchHelper.DOWN|ItemTouchHelper.LEFT|ItemTouchHelper.RIGHT, ItemTouchHelper.LEFT|ItemTouchHelper.RIGHT);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float distX, float distY, int actionState, boolean isCurrentlyActive) {
        if(actionState == ItemTouchHelper.ACTION_STATE_SWIPE){
            // Alpha falls linearly with distance: on a 400px row, distX of -100 gives 1 - 100/400
            // = 0.75, and a full-width swipe reaches 0.
            float alpha = 1.0f - Math.abs(distX)/viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(distX);
        }else{
            super.onChildDraw(c, recyclerView, viewHolder, distX, distY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Moves are accepted only between rows of the same view type; returning true tells the
        // helper the swap took place.
        if(viewHolder.getItemViewType() == target.getItemViewType()){
            listener.onItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            return true;
        } else{
            return false;
        }
    }
}
