/*
 * Request object for the create-feed call: API name, version, two flags, and the feed string as
 * its one parameter.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopCreateFeedRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.taobao.taojie.createFeed";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = true;
	public boolean NEED_SESSION = false;

	public String feed;
}
