/*
 * Serializable search entry: tag id, name, type and count flag, and booleans that mark it as a
 * liked, recommended, history or clear-history entry. It also holds the text for those cases, plus
 * distance text and an address.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class SearchByKeyInfo
        implements Keep, Serializable {
    public String outId;
    public String tagName;
    public String countFlag;
    public boolean isLike;
    public boolean isRecommend;
    public boolean isHistory;

    public boolean isClearHistory;

    public int tagType;

    public String distanceStr;

    public String address;

    public String historyKeyWord;

    public String recommendWord;

    public String clearHistoryWord;
}
