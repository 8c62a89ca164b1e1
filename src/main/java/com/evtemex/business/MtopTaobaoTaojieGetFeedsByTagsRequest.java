/*
 * Request for feeds by tags: tagIds travels as one String and posX/posY as doubles, alongside
 * city, user, sort key and size parameters.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieGetFeedsByTagsRequest implements IMTOPDataObject {
	public String API_NAME = "mtop.taobao.taojie.getFeedsByTags";
	public String VERSION = "1.0";
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = false;
	public double posY;
	public String cityCodeOrName;
	public double posX;
	public String tagIds;
	public long userId;
	public String sortKey;
	public long size;
}
