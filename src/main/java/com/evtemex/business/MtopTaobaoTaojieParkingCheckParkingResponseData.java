/*
 * CheckParking payload holding only a CheckParkingInfo model, with no separate success flag.
 */
package com.evtemex.business;

import com.evtemex.business.datatype.CheckParkingInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieParkingCheckParkingResponseData implements IMTOPDataObject {

    // 序列化属性
    public CheckParkingInfo model;

}
