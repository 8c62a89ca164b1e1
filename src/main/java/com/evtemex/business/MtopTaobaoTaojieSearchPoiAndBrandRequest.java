/*
 * Request parameters for the mtop.taobao.taojie.searchPoiAndBrand API at version 3.0, with both
 * NEED flags false; all fields are public and mutable.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieSearchPoiAndBrandRequest implements IMTOPDataObject{
    public String API_NAME = "mtop.taobao.taojie.searchPoiAndBrand";
    
    public String VERSION = "3.0";
    
    public boolean NEED_ECODE = false;
    
    public boolean NEED_SESSION = false;
    
	/**
	 * Coordinates are strings; unset fields stay null, or 0 for the long ids.
	 */
	public String posY = null;
	public String cityCodeOrName = null;
	public String posX = null;
	public long userId = 0l;
	public long mallId = 0l;
	public String keyWord = null;

}
