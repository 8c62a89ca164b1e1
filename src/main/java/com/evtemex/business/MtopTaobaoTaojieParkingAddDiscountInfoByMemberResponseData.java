/*
 * Member discount payload: a success flag and a single DiscountParkingInfo under model, unlike the
 * list in the code variant.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.DiscountParkingInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieParkingAddDiscountInfoByMemberResponseData implements IMTOPDataObject {

    // 序列化属性
    public boolean success;

    // 序列化属性
    public DiscountParkingInfo model;

}
