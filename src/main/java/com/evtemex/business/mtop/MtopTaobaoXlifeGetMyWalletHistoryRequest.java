/*
 * Request for mtop.taobao.xlife.getMyWalletHistory at version 1.0, with NEED_ECODE and
 * NEED_SESSION set.
 */
package com.evtemex.business.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeGetMyWalletHistoryRequest implements IMTOPDataObject {

	public String API_NAME = "mtop.taobao.xlife.getMyWalletHistory";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = true;
	public boolean NEED_SESSION = true;

	/**
	 * Page to fetch; it stays 0 unless the caller sets it.
	 */
	public long pageNo = 0;

}
