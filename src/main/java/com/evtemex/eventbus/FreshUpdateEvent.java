/*
 * Stores the FreshThingsInfo passed to the constructor by reference in a public field.
 */
package com.evtemex.eventbus;

import com.evtemex.business.datatype.FreshThingsInfo;

public class FreshUpdateEvent {
    public FreshThingsInfo freshThings;

    public FreshUpdateEvent(final FreshThingsInfo freshThings) {
        this.freshThings = freshThings;
    }
}
