/*
 * Carries mall id, count and created flag in public writable fields, which stay 0, 0 and false
 * when the empty constructor is used.
 */
package com.evtemex.eventbus;

public class CreateFreshCountChangedEvent {

    public long mallId = 0;
    public int count = 0;
    public boolean isCreated = false;

    public CreateFreshCountChangedEvent() {
    }

    public CreateFreshCountChangedEvent(final long mallId, final int count, final boolean isCreated) {
        this.mallId = mallId;
        this.count = count;
        this.isCreated = isCreated;
    }
}
