/*
 * Request for mtop.taobao.taojie.queryParkLocus version 3.0, sent without ecode or session,
 * identified by userId and mallId, both defaulting to 0.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieQueryParkLocusRequest implements IMTOPDataObject {

	public String API_NAME = "mtop.taobao.taojie.queryParkLocus";
	public String VERSION = "3.0";
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = false;
	public long userId = 0;
	public long mallId = 0;
	
}
