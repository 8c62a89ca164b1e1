/*
 * Request for mtop.taobao.taojie.queue.cancelQueue version 1.0, needing ecode and session, naming
 * the queue order to cancel by queueOrderId.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieQueueCancelQueueRequest implements
		IMTOPDataObject {

	public String API_NAME = "mtop.taobao.taojie.queue.cancelQueue";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = true;
	public boolean NEED_SESSION = true;
	public String queueOrderId = null;
	
}
