/*
 * Request for the parking.checkParking API at version 1.0, both flags true, sending
 * parking_card_id and car_no strings, each null by default, and a mall_id defaulting to zero.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieParkingCheckParkingRequest implements IMTOPDataObject {

    public String API_NAME ="mtop.taobao.taojie.parking.checkParking";

    public String VERSION = "1.0";

    public boolean NEED_ECODE = true;

    public boolean NEED_SESSION = true;

    // 序列化属性
    public java.lang.String parking_card_id =null;

    // 序列化属性
    public long mall_id =0l;

    // 序列化属性
    public java.lang.String car_no =null;

}
