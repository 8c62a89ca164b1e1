/*
 * Request for the fresh setRead call, passing its targets together in one ids string, null by
 * default.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieFreshSetReadRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.taobao.taojie.fresh.setRead";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = true;
	public boolean NEED_SESSION = true;
	public String ids = null;
}
