/*
 * Describes one discount applied to an order: its business type, subject, short description and
 * amount, stored as set.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

/**
 * 订单使用的优惠（权益）明细；amount 单位为分
 */
public class PromotionBillDOS implements Keep, Serializable {
    private int bizType;
    private String subject;
    private String simpleDesc;
    /**
     * In fen as a long, so 1250 means 12.50 yuan; no decimal rounding happens here.
     */
    private long amount;

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSimpleDesc() {
        return simpleDesc;
    }

    public void setSimpleDesc(String simpleDesc) {
        this.simpleDesc = simpleDesc;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }
}
