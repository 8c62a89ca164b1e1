/*
 * Event posted by PushMenuViewManager.postPushMenuEvent; enabled is never set there, so
 * subscribers receive false.
 */
package com.evtemex.menu;

public class PushMenuEvent {
    public boolean enabled;
}
