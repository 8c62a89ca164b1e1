/*
 * Parameters for the empty parking slots query: the floor number as a string, which is null until
 * set, mall and user IDs, plus the API name, version, and both flags true.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieParkingGetEmptySlotsRequest implements IMTOPDataObject{
	

    //楼层
	public  String floor_num = null;
    //商场ID
	public  long mall_id = 0L;
    //用户ID
	public  long user_id = 0L;

    //API name
    public  String API_NAME = "mtop.taobao.taojie.parking.getEmptySlots";
    //版本
    public  String VERSION = "1.0";
    //是否需要ecode
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;

}
