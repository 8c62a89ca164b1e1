/*
 * Carries one fresh id string, which stays null until a caller assigns it.
 */
package com.evtemex.eventbus;

public class FreshLikeEvent {
    public String freshId;
}
