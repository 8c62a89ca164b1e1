/*
 * Request parameters for the mtop.taobao.taojie.searchShops API at version 4.0, with both NEED
 * flags false.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieSearchShopsRequest implements IMTOPDataObject{
    public String API_NAME = "mtop.taobao.taojie.searchShops";
    
    public String VERSION = "4.0";
    
    public boolean NEED_ECODE = false;
    
    public boolean NEED_SESSION = false;
    
	/**
	 * Filter and sort criteria are plain strings that stay null until set.
	 */
	public String paramStr = null;
	public String sortStr = null;
	public String cityCodeOrId = null;
	public long userId = 0l;
}
