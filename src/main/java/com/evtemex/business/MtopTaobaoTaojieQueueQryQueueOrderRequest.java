/*
 * Request for mtop.taobao.taojie.queue.qryQueueOrder version 2.0, sent without ecode or session;
 * pageSize and lastId page the orders of userId.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieQueueQryQueueOrderRequest implements
		IMTOPDataObject {

	public String API_NAME = "mtop.taobao.taojie.queue.qryQueueOrder";
	public String VERSION = "2.0";
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = false;
	public long userId = 0;
	public long pageSize = 0;
	public long lastId = 0;
}
