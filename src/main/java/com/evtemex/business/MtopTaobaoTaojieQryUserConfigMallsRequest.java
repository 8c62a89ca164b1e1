/*
 * Request parameters for mtop.taobao.taojie.qryUserConfigMalls version 1.0, sent without ecode or
 * session, keyed by position, city code or name, and tbUserId.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieQryUserConfigMallsRequest implements IMTOPDataObject {

	public String API_NAME = "mtop.taobao.taojie.qryUserConfigMalls";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = false;
	public String posY = null;
	public String cityCodeOrName = null;
	public String posX = null;
	public long tbUserId = 0;
	
}
