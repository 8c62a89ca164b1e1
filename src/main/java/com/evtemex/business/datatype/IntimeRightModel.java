/*
 * Pairs a list of RightsDetailInfo rights with a list of TagInfo tags.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * 权益格式
 */
public class IntimeRightModel implements Keep, Serializable {

    public List<RightsDetailInfo> rights;
    public List<TagInfo> tags;
}
