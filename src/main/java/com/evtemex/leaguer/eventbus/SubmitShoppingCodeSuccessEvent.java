/*
 * Field-less event; its type alone is the signal to subscribers.
 */
package com.evtemex.leaguer.eventbus;

public class SubmitShoppingCodeSuccessEvent {
}
