/*
 * Request object for the mtop.taobao.xlife.getMyWalletCurrent API at version 1.0; it carries no
 * parameters and sets both NEED_ECODE and NEED_SESSION.
 */
package com.evtemex.business.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeGetMyWalletCurrentRequest implements IMTOPDataObject{

	public String API_NAME = "mtop.taobao.xlife.getMyWalletCurrent";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = true;
	public boolean NEED_SESSION = true;

}
