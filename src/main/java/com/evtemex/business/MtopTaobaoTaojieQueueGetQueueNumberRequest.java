/*
 * Request for mtop.taobao.taojie.queue.getQueueNumber version 1.0, needing ecode and session,
 * carrying the phone, the merchantId and a persons count.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieQueueGetQueueNumberRequest implements
		IMTOPDataObject {

	public String API_NAME = "mtop.taobao.taojie.queue.getQueueNumber";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = true;
	public boolean NEED_SESSION = true;
	
	public String phone = null;
	public String merchantId = null;
	public long persons = 0;
	
}
