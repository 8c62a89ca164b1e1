/*
 * Request for mtop.taobao.xlife.confirmPayForConsumption at version 1.0, both NEED flags true,
 * taking one instanceId that defaults to 0.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeConfirmPayForConsumptionRequest implements IMTOPDataObject{
    public String API_NAME = "mtop.taobao.xlife.confirmPayForConsumption";
    
    public String VERSION = "1.0";
    
    public boolean NEED_ECODE = true;
    
    public boolean NEED_SESSION = true;
    
	public long instanceId = 0l;

}
