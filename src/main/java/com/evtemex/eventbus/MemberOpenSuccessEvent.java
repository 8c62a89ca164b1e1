/*
 * Wraps the member id from the constructor in a public writable field.
 */
package com.evtemex.eventbus;

public class MemberOpenSuccessEvent {

    public long memberId;

    public MemberOpenSuccessEvent(final long memberId) {
        this.memberId = memberId;
    }
}
