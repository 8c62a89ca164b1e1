/*
 * Request parameters for mtop.taobao.taojie.qryMallsByCity version 4.0, which needs a session but
 * no ecode; 0 and null mark parameters that are not set.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieQryMallsByCityRequest implements IMTOPDataObject {

	public String API_NAME = "mtop.taobao.taojie.qryMallsByCity";
	public String VERSION = "4.0";
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = true;
	
	public long loginUserId = 0;
	public String posY = null;
	public String posX = null;
	public String cityCode = null;
	
}
