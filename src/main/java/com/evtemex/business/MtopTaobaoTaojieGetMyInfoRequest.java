/*
 * Request for the my-info call at version 3.0, sending only a userId that stays 0 if unset.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieGetMyInfoRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.taobao.taojie.getMyInfo";
	public String VERSION = "3.0";
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = false;

    public long userId;
}
