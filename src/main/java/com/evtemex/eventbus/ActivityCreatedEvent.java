/*
 * Carries one activity name, fixed at construction by a final field.
 */
package com.evtemex.eventbus;

public class ActivityCreatedEvent {

    public final String activityName;

    public ActivityCreatedEvent(final String activityName) {
        this.activityName = activityName;
    }
}
