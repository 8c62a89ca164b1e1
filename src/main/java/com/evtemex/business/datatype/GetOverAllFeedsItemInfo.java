/*
 * Holds one feed entry, with an int type, its paging sortKey, and a feed or recommended tag.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class GetOverAllFeedsItemInfo implements Keep,Serializable {
    public int type;
    public String sortKey;
    public FeedInfo feed;
    public RecommendTagInfo recommendTag;
}
