package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Parameters for the parking detail call: the payment-record id and the user ID, both 0 until set,
 * with the API name, version, and both flags true.
 */
public class MtopTaobaoTaojieParkingGetParkingDetailRequest implements IMTOPDataObject{
	

    //停车缴费单ID
	public  long id = 0L;
    //用户ID
	public  long user_id = 0L;

    //API name
    public  String API_NAME = "mtop.taobao.taojie.parking.getParkingDetail";
    //版本
    public  String VERSION = "1.0";
    //是否需要ecode
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;

}
