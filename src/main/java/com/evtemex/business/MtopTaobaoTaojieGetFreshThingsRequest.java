/*
 * Request for the fresh-things call at version 3.0: pageNo, pageSize and lastId carry paging
 * values, alongside a conditions string and user and mall ids.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieGetFreshThingsRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.taobao.taojie.getFreshThings";
	public String VERSION = "3.0";
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = false;
	public String conditions;
	public long pageNo;
	public long userId;
	public long lastId;
	public long pageSize;
	public long mallId;
}
