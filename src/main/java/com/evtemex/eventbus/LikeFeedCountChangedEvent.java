/*
 * Holds an immutable boxed feed id, liked flag and like count. The no-argument constructor fills
 * in 0L, false and 0, so no field is ever null.
 */
package com.evtemex.eventbus;

public class LikeFeedCountChangedEvent {
    public final Long feedId;
    public final Boolean liked;
    public final Integer likeCount;

    public LikeFeedCountChangedEvent() {
        feedId = 0L;
        liked = false;
        likeCount = 0;
    }

    public LikeFeedCountChangedEvent(final long feedId, final boolean liked, final int likeCount) {
        this.feedId = feedId;
        this.liked = liked;
        this.likeCount = likeCount;
    }
}
