/*
 * Holds feed id, feed type and position as final boxed values. They are autoboxed from primitive
 * constructor arguments, so none is ever null.
 */
package com.evtemex.eventbus;

public class ViewFeedEvent {
    public final Long feedId;
    public final Integer feedType;
    public final Integer position;
    public ViewFeedEvent(final long feedId, final int feedType, final int position) {
        this.feedId = feedId;
        this.feedType = feedType;
        this.position = position;
    }
}
