/*
 * Request for mtop.taobao.taojie.shortStoreInfo at version 1.0, both NEED flags false, taking a
 * single string id in gdPoiId.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieShortStoreInfoRequest implements IMTOPDataObject{
    public String API_NAME = "mtop.taobao.taojie.shortStoreInfo";
    
    public String VERSION = "1.0";
    
    public boolean NEED_ECODE = false;
    
    public boolean NEED_SESSION = false;
    
	public String gdPoiId = null;

}
