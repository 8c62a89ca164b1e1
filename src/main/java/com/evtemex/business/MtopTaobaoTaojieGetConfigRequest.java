/*
 * Request for the config call, sending one String key, with both the ecode and session flags
 * false.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieGetConfigRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.taobao.taojie.getConfig";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = false;
	public String key;
}
