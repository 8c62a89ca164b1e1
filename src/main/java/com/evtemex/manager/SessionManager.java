/*
 * Posts a new SessionInvalidEvent to the default EventBus for any registered subscribers.
 */
package com.evtemex.manager;

import com.evtemex.eventbus.SessionInvalidEvent;

import de.greenrobot.event.EventBus;

public class SessionManager {
    public static void postSessionInvalid() {
        EventBus.getDefault().post(new SessionInvalidEvent());
    }
}
