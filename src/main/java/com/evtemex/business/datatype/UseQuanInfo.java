/*
 * Coupon used at payment, kept in private fields behind plain getters and setters.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

/**
 * 支付时使用的优惠券；deductFee 单位为分
 */
public class UseQuanInfo implements Keep, Serializable {
    private int bizType;
    private String couponTitle;
    /**
     * An amount in fen, so a value of 250 stands for 2.50 yuan.
     */
    private long deductFee;

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public String getCouponTitle() {
        return couponTitle;
    }

    public void setCouponTitle(String couponTitle) {
        this.couponTitle = couponTitle;
    }

    public long getDeductFee() {
        return deductFee;
    }

    public void setDeductFee(long deductFee) {
        this.deductFee = deductFee;
    }
}
