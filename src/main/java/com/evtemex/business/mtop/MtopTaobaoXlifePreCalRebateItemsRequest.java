/*
 * Request for mtop.taobao.xlife.preCalRebateItems at version 1.0.
 */
package com.evtemex.business.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifePreCalRebateItemsRequest implements IMTOPDataObject {

	public String API_NAME = "mtop.taobao.xlife.preCalRebateItems";
	public String VERSION = "1.0";
	/**
	 * Unlike the other xlife requests here, both ecode and session flags are false.
	 */
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = false;

	/**
	 * storeIdStr starts as null, while the numeric fields start at 0.
	 */
	public long actPayFee = 0;
	public long userId = 0;
	public String storeIdStr = null;
}
