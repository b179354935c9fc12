package com.beltevan.queenscanner.document;

/**
 * Receives the drag and swipe events forwarded by SwipeDeleteCallback, as adapter positions taken
 * at the moment of the event.
 */
public interface ItemTouchAdapter{
    /**
     * Called when an item has been dragged from one adapter position to another.
     *
     * @param fromPosition original position of the item
     * @param toPosition the item's new position
     *
     * @return whether the move was successful
     */

    boolean onItemMoved(int fromPosition, int toPosition);
    /**
     *
     * @param position the item's position that needs to be dismissed
     */
    void onItemSwiped(int position);
}
