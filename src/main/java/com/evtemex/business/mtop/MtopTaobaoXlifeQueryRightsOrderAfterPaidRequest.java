/*
 * Request for mtop.taobao.xlife.queryRightsOrderAfterPaid at version 1.0, with ecode and session
 * flags set.
 */
package com.evtemex.business.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeQueryRightsOrderAfterPaidRequest implements IMTOPDataObject{

	public String API_NAME = "mtop.taobao.xlife.queryRightsOrderAfterPaid";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = true;
	public boolean NEED_SESSION = true;

    /**
     * tradeNo starts as null and queryCount as 0.
     */
    public String tradeNo = null;
	public long queryCount = 0;
}
