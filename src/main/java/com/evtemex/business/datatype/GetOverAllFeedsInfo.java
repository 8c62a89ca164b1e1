/*
 * Holds a feed response: feed entries, bottom tag covers, top contributors and a single tag
 * object.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.ArrayList;

public class GetOverAllFeedsInfo implements Keep,Serializable {
    public ArrayList<GetOverAllFeedsItemInfo> feeds;
    public ArrayList<CoverInfo> tagsAtBottom;
    public ArrayList<TopContributorsInfo> topContributors;
    public TagDOInfo tagDO;
}
