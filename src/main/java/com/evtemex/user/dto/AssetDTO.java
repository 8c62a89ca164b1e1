/*
 * Holds a user's coupon and card counts as public BigDecimal fields.
 */
package com.evtemex.user.dto;

import java.math.BigDecimal;

public class AssetDTO {

    //优惠券
    public BigDecimal couponCount;

    public BigDecimal validCardCount;//优惠卡
    
}
