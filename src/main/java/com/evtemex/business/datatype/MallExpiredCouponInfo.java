/*
 * Holds one coupon's name, logo, id, price type, prices and validity window as plain strings,
 * serializable through Java serialization.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class MallExpiredCouponInfo implements Keep, Serializable {

    public String effEndTime;
    public String effStartTime;
    public String oriPrice;
    public String priceType;
    public String quanId;
    public String quanLogoUrl;
    public String quanName;
    public String tradePrice;
}
