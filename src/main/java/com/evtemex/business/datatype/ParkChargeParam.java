/*
 * Parameters for a parking-fee query: user and mall ids plus the parking card number, member card
 * id, phone number, shopping code and car number.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

/**
 * Describe : 获取停车费用参数实体
 */
public class ParkChargeParam implements Keep, Serializable {
    public long userId;
    public long mallId;
    public String parkingCardId;
    public String memberCardId;
    public String phoneNumber;
    public String shoppingCode;
    public String carNo;
}
