/*
 * Wraps the coupon id from the constructor in a public writable field.
 */
package com.evtemex.eventbus;

public class BuyCouponSuccessEvent {
    public long couponId;

    public BuyCouponSuccessEvent(final long couponId) {
        this.couponId = couponId;
    }
}
