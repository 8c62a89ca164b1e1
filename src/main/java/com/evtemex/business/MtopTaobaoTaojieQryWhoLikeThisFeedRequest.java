/*
 * Request for mtop.taobao.taojie.qryWhoLikeThisFeed version 1.0, needing ecode and session;
 * page_size and last_id page the results for feed_id.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieQryWhoLikeThisFeedRequest implements
		IMTOPDataObject {

	public String API_NAME = "mtop.taobao.taojie.qryWhoLikeThisFeed";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = true;
	public boolean NEED_SESSION = true;
	public long page_size = 0;
	public long last_id = 0;
	public long feed_id = 0;
	
}
