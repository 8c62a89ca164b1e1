/*
 * Parameters for the new-history flag call; the only input is the user ID, which is 0 until set,
 * and both flags are true.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieParkingGetNewHistoryFlagRequest implements IMTOPDataObject{
	

    //用户ID
	public  long user_id = 0L;

    //API name
    public  String API_NAME = "mtop.taobao.taojie.parking.getNewHistoryFlag";
    //版本
    public  String VERSION = "1.0";
    //是否需要ecode
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;

}
