/*
 * Request for mtop.taobao.xlife.card.getUserCard at version 1.0, both NEED flags true, taking one
 * mallId that defaults to 0.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeCardGetUserCardRequest implements IMTOPDataObject{
    public String API_NAME = "mtop.taobao.xlife.card.getUserCard";
    
    public String VERSION = "1.0";
    
    public boolean NEED_ECODE = true;
    
    public boolean NEED_SESSION = true;
    
	public long mallId = 0l;

}
