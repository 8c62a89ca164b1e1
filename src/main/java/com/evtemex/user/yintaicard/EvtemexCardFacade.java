/*
 * Single operation that activates using an OrderOpenCardInfo order.
 */
package com.evtemex.user.yintaicard;

import com.evtemex.user.yintaicard.bean.OrderOpenCardInfo;

public interface EvtemexCardFacade {
    void activate(OrderOpenCardInfo order);

}
