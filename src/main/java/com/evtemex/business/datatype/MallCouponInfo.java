/*
 * Holds one mall coupon: remaining time and count, sold count as strings, and the coupon details.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

/**
 * @desc:购物中心优惠券
 */

public class MallCouponInfo  implements Keep, Serializable {

    public String remainingTime;//	剩余时间
    public String remainingCount;// 剩余数量
    public String soldCount; // 已抢数量
    public CouponInfo quanInfo;//	券信息
}
