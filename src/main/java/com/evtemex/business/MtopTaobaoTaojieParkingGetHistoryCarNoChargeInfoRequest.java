/*
 * Parameters for the history car-number charge info call: mall and user IDs, each 0 until set,
 * with the API name, version, and both flags true.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieParkingGetHistoryCarNoChargeInfoRequest implements IMTOPDataObject{
	

    //商场ID
	public  long mall_id = 0L;
    //用户ID
	public  long user_id = 0L;

    //API name
    public  String API_NAME = "mtop.taobao.taojie.parking.getHistoryCarNoChargeInfo";
    //版本
    public  String VERSION = "1.0";
    //是否需要ecode
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;

}
