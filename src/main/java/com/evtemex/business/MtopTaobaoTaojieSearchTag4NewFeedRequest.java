/*
 * Request parameters for the mtop.taobao.taojie.searchTag4NewFeed API at version 1.0, with both
 * NEED flags false.
 */
package com.evtemex.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieSearchTag4NewFeedRequest implements IMTOPDataObject{
    public String API_NAME = "mtop.taobao.taojie.searchTag4NewFeed";
    
    public String VERSION = "1.0";
    
    public boolean NEED_ECODE = false;
    
    public boolean NEED_SESSION = false;
    
	/**
	 * Longs default to 0 and strings to null, so an unset pageSize or tagType cannot be told apart
	 * from an explicit 0.
	 */
	public long tagType = 0l;
	public String posY = null;
	public String posX = null;
	public String keyword = null;
	public long userId = 0l;
	public long pageSize = 0l;
	public String cityCode = null;
	public long mallId = 0l;
}
