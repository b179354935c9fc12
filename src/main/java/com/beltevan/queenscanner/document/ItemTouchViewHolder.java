/*
 * Callbacks that SwipeDeleteCallback calls on a view holder when a touch gesture starts and ends.
 */
package com.beltevan.queenscanner.document;

public interface ItemTouchViewHolder {
    void onItemCleared();
    void onItemSelected();
}
