/*
 * Holds an immutable boxed fresh id, liked flag and like count. Both constructors set every field,
 * so none is ever null.
 */
package com.evtemex.eventbus;

public class LikeNewFreshCountChangedEvent {
    public final Long freshId;
    public final Boolean liked;
    public final Integer likeCount;

    public LikeNewFreshCountChangedEvent() {
        freshId = 0l;
        liked = false;
        likeCount = 0;
    }

    public LikeNewFreshCountChangedEvent(final long freshId, final boolean liked, final int likeCount) {
        this.freshId = freshId;
        this.liked = liked;
        this.likeCount = likeCount;
    }
}
