package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Parameters for the new-parking flag call; it takes only a mall ID, which is 0 until set, and
 * both the ecode and session flags are false.
 */
public class MtopTaobaoTaojieParkingGetNewParkingFlagRequest implements IMTOPDataObject{
	

    //商场ID
	public  long mall_id = 0L;

    //API name
    public  String API_NAME = "mtop.taobao.taojie.parking.getNewParkingFlag";
    //版本
    public  String VERSION = "1.0";
    //是否需要ecode
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;

}
