/*
 * Request for mtop.taobao.taojie.saveUserConfigMalls version 1.0, sent without ecode or session,
 * passing mallIds as one string with cityCodeOrName and tbUserId.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieSaveUserConfigMallsRequest implements
		IMTOPDataObject {

	public String API_NAME = "mtop.taobao.taojie.saveUserConfigMalls";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = false;
	
	public String cityCodeOrName = null;
	public String mallIds = null;
	public long tbUserId = 0;
	
}
