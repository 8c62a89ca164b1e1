/*
 * Confirms an order, given the order id and a client id.
 */
package com.evtemex.user.trade;

public interface TradeFacade {
    void confirm(String orderId, String clientId);
}
