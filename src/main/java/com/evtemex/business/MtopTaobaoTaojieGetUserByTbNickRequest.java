/*
 * Request for looking up users by nick, sending every nick in the single tbNicks String, with both
 * flags false.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieGetUserByTbNickRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.taobao.taojie.getUserByTbNick";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = false;

    public String tbNicks;//tbNick拼接组
}
