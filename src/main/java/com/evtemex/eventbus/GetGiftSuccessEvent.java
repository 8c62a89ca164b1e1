/*
 * Carries a gift id field but has no constructor, so the id starts at 0.
 */
package com.evtemex.eventbus;

public class GetGiftSuccessEvent {
    public long giftId;
}
