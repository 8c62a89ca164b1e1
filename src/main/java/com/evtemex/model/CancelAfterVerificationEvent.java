/*
 * Immutable holder for one boolean flag, set once in the constructor and read directly.
 */
package com.evtemex.model;

public class CancelAfterVerificationEvent {
    public final boolean cancelAfterVerification;

    public CancelAfterVerificationEvent(boolean cancelAfterVerification) {
        this.cancelAfterVerification = cancelAfterVerification;
    }
}
