/*
 * Request for mtop.taobao.taojie.queue.scanEWCode version 1.0, needing ecode but no session,
 * carrying codeUrl together with the phone, userId and pageSize.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieQueueScanEWCodeRequest implements
		IMTOPDataObject {

	public String API_NAME = "mtop.taobao.taojie.queue.scanEWCode";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = true;
	public boolean NEED_SESSION = false;
	
	public String phone = null;
	public String codeUrl = null;
	public long userId = 0;
	public long pageSize = 0;
	
	
}
