/*
 * Carries one card id, fixed at construction by its final field.
 */
package com.evtemex.eventbus;

public class MiaoCardRightsUsedEvent {
    public final long cardId;
    public MiaoCardRightsUsedEvent(final long cardId) {
        this.cardId = cardId;
    }
}
