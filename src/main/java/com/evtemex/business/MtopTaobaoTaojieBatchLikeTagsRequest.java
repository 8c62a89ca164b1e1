/*
 * Request for the batch like tags call, sending a json string and a userId; json is null and
 * userId is 0 by default.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieBatchLikeTagsRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.taobao.taojie.batchLikeTags";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = true;
	public boolean NEED_SESSION = true;
	public String json = null;
	public long userId = 0;
}
