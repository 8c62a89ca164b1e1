/*
 * Request parameters for mtop.taobao.taojie.qryPoiCategories version 3.0, sent without ecode or
 * session; the ids default to 0 and the city to null.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieQryPoiCategoriesRequest implements
		IMTOPDataObject {

	public String API_NAME = "mtop.taobao.taojie.qryPoiCategories";
	public String VERSION = "3.0";
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = false;
	
	public String cityCodeOrName = null;
	public long userId = 0;
	public long mallId = 0;
	
}
