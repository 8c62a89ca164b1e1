/*
 * Carries a reason from the constructor, and fromBackground starts false but stays writable.
 */
package com.evtemex.eventbus;

public class BackgroundToForgroundEvent {
    public boolean fromBackground = false;
    public String reason;

    public BackgroundToForgroundEvent(final String reason) {
        this.reason = reason;
    }
}
