/*
 * Holds an immutable feed count and a boxed created flag. The no-argument form gives count 0 and
 * created null, which is distinct from false.
 */
package com.evtemex.eventbus;

public class CreateFeedCountChangedEvent {
    public final long feedCount;
    public final Boolean created;

    public CreateFeedCountChangedEvent() {
        feedCount = 0;
        created = null;
    }

    public CreateFeedCountChangedEvent(final long feedCount, final boolean created) {
        this.feedCount = feedCount;
        this.created = created;
    }
}
