/*
 * Request for mtop.taobao.taojie.queue.qryOneMerchantQueueInfo version 1.0, needing a session but
 * no ecode, with merchantId naming the merchant.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieQueueQryOneMerchantQueueInfoRequest implements
		IMTOPDataObject {

	public String API_NAME = "mtop.taobao.taojie.queue.qryOneMerchantQueueInfo";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = true;
	public String merchantId = null;
	
}
