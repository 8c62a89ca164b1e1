package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

/**
 * Package name : com.evtemex.business.datatype <br>
 * <b>优惠信息</b> <br>
 * 
 */
public class DiscountParkingInfo implements Keep, Serializable {
    /**
     * Parking discount data. discountType is an int here, while the other discount fields are
     * Strings. priority holds a 0-70 range as a String, so parse it before comparing: as text, "9"
     * sorts after "70". canUse defaults to false when never set.
     */
    public int discountType;
    public String detail;
    public String parkId;
    public String couponId;
    public String issueId;
    /**
     * 优惠券开始时间
     */
    public String startTime;
    /**
     * 优惠券结束时间
     */
    public String endTime;

    /**
     * 优惠券显示名
     */
    public String discountName;

    /**
     * 优惠券原因
     */
    public String reason;
    /**
     * 优惠券描述
     */
    public String discountDesc;
    /**
     * 优惠券副标题
     */
    public String discountValue;

    /**
     * discountValueStr is a separate String from discountValue, and neither is derived from the
     * other.
     */
    public String discountValueStr;
    /**
     * 优惠券计算方法
     */
    public String calculateType;
    /**
     * 0:米啦优惠券1:集团优惠券
     */
    public String issuerType;
    /**
     * 支付优先级 范围 0-70
     */
    public String priority;
    /**
     * 是否可用
     */
    public boolean canUse;
}
