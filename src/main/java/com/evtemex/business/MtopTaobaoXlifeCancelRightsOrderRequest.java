/*
 * Request for mtop.taobao.xlife.cancelRightsOrder at version 1.0, both NEED flags true, taking one
 * tradeNo string.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeCancelRightsOrderRequest implements IMTOPDataObject{
    public String API_NAME = "mtop.taobao.xlife.cancelRightsOrder";
    
    public String VERSION = "1.0";
    
    public boolean NEED_ECODE = true;
    
    public boolean NEED_SESSION = true;
    
	public String tradeNo = null;

}
