/*
 * Stores the FreshThingsInfo given to the constructor by reference in a public field.
 */
package com.evtemex.eventbus;

import com.evtemex.business.datatype.FreshThingsInfo;

public class NewFreshThingsCreatedEvent {
    public FreshThingsInfo freshThings;

    public NewFreshThingsCreatedEvent(final FreshThingsInfo freshThings) {
        this.freshThings = freshThings;
    }
}
