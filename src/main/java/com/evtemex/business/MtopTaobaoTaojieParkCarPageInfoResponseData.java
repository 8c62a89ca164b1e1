/*
 * Parking page payload: a success flag plus a ParkCarPageInfo object, which is null until
 * assigned.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.ParkCarPageInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieParkCarPageInfoResponseData implements IMTOPDataObject {

    // 序列化属性
    public boolean success;

    // 序列化属性
    public ParkCarPageInfo data;

}
