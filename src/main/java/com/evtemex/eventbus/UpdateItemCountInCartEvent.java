/*
 * Holds a private cart item count, set in the constructor and read only through getItemCount.
 */
package com.evtemex.eventbus;

public class UpdateItemCountInCartEvent {

    private int itemCount = 0;

    public UpdateItemCountInCartEvent(final int itemCount) {
        this.itemCount = itemCount;
    }

    public int getItemCount() {
        return itemCount;
    }
}
