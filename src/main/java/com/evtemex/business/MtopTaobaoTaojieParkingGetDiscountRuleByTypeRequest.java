/*
 * Parameters for fetching one mall's discount rule of a given type; type stays null until set, and
 * both the ecode and session flags are false.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieParkingGetDiscountRuleByTypeRequest implements IMTOPDataObject{
	

    //商场ID
	public  long mall_id = 0L;
    //类型
	public  String type = null;

    //API name
    public  String API_NAME = "mtop.taobao.taojie.parking.getDiscountRuleByType";
    //版本
    public  String VERSION = "1.0";
    //是否需要ecode
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;

}
