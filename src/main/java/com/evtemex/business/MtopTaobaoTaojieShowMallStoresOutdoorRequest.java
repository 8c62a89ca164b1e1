/*
 * Request for mtop.taobao.taojie.showMallStoresOutdoor at version 1.0, both NEED flags false;
 * userId and mallId are its only parameters and default to 0.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieShowMallStoresOutdoorRequest implements IMTOPDataObject{
    public String API_NAME = "mtop.taobao.taojie.showMallStoresOutdoor";
    
    public String VERSION = "1.0";
    
    public boolean NEED_ECODE = false;
    
    public boolean NEED_SESSION = false;
    
	public long userId = 0l;
	public long mallId = 0l;
}
