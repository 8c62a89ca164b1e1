/*
 * Request for mtop.taobao.taojie.readMessage version 1.0, needing ecode and session, naming the
 * message by message_id.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieReadMessageRequest implements IMTOPDataObject {

	public String API_NAME = "mtop.taobao.taojie.readMessage";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = true;
	public boolean NEED_SESSION = true;
	public long message_id = 0;
	
}
