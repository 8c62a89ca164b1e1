/*
 * Request for the fresh delete call, identified by a string id that is null until set.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieFreshDeleteRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.taobao.taojie.fresh.delete";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = true;
	public boolean NEED_SESSION = true;
	public String id = null;
}
