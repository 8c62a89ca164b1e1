/*
 * Public-field request for creating a feed post. It carries text, picture, tags, location id,
 * mention info, promotion type and mall id. Fields stay null or 0 unless set.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.ArrayList;

public class CreateFeedParam implements Keep,Serializable {

	public String info;
	
	public String pic;
	
	public String id;
	
	public String userId;
	
	public ArrayList<TagInfo> tag;
	
	public String gdPoiId;
	
	public String atInfo;

    public int promotionType;
    public long mallId;
	
}
