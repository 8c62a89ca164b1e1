/*
 * Request for the fresh deleteAll call; it declares only the API name, version and flags, with no
 * parameters.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieFreshDeleteAllRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.taobao.taojie.fresh.deleteAll";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = true;
	public boolean NEED_SESSION = true;
}
