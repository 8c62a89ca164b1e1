/*
 * Carries the parameters for the parking charge-rule call: mall and user IDs, each 0 until set,
 * plus the API name, version and ecode and session flags, both true.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieParkingGetChargeRuleRequest implements IMTOPDataObject{
	

    //商场ID
	public  long mall_id = 0L;
    //用户ID
	public  long user_id = 0L;

    //API name
    public  String API_NAME = "mtop.taobao.taojie.parking.getChargeRule";
    //版本
    public  String VERSION = "1.0";
    //是否需要ecode
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;

}
