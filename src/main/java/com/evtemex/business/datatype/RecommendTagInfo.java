/*
 * A tag record together with its feed picture list and a main picture URL.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.ArrayList;

public class RecommendTagInfo implements Keep, Serializable {
	/**
	 * TagDo is an inner, non-static class, so creating one outside this class needs an enclosing
	 * RecommendTagInfo instance.
	 */
	public class TagDo implements Keep, Serializable {
		public long id;
		public String gmtCreate;
		public String gmtModified;
		public int status;
		public long cityId;
		public long tagId;
		public int tagType;
		public String tagName;
		public int countFlag;
		public int likeCount;
		public int feedCount;
		public boolean isLike;
	}

	public TagDo tagDO;
	public ArrayList<String> feedPictures;
	public String mainPicture;
}
