/*
 * Request for mtop.taobao.taojie.removeGdFIdIfNotExistStoreId version 1.0, sent without ecode or
 * session, passing gdFIds as one string.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieRemoveGdFIdIfNotExistStoreIdRequest implements
		IMTOPDataObject {

	public String API_NAME = "mtop.taobao.taojie.removeGdFIdIfNotExistStoreId";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = false;
	public String gdFIds = null;
}
