/*
 * Serializable record of one promotion as shown to a user: title, logo, original and discounted
 * prices as strings, a validation date, a jump target and a type.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class PromotionInfo implements Keep,Serializable {
    /**
     * 促销信息标题
     */
    public String title;
    /**
     * 促销信息logo
     */
    public String logo;
    /**
     * 促销原价
     */
    public String originPrice;
    /**
     * 促销折扣价格
     */
    public String discountPrice;
    /**
     * 验证时间
     */
    public String validateDate;
    /**
     * 跳转url
     */
    public String schema;
    /**
     * 1.普通优惠 2.超级闪购
     */
    public int promotionType;

}
