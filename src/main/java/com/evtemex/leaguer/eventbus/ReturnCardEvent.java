/*
 * Event payload holding only a card id as a long.
 */
package com.evtemex.leaguer.eventbus;

public class ReturnCardEvent {
    public long cardId;

    public ReturnCardEvent(long cardId) {
        this.cardId = cardId;
    }
}
