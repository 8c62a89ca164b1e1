/*
 * Request object for deleting a feed, identified solely by feedId, alongside the API name, version
 * and flags.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopDeleteFeedRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.taobao.taojie.deleteFeed";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = true;
	public boolean NEED_SESSION = false;

	public long feedId;
}
