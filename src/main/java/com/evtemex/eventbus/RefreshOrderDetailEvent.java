/*
 * Carries one order id string, which stays null until a caller assigns it.
 */
package com.evtemex.eventbus;

public class RefreshOrderDetailEvent {
    public String orderId;
}
