/*
 * Request for deleting a message, carrying message_id and user_id, both 0 by default, with the
 * session flag set.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieDeleteMessageRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.taobao.taojie.deleteMessage";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = true;
	public boolean NEED_SESSION = true;
	public long message_id = 0;
	public long user_id = 0;
}
