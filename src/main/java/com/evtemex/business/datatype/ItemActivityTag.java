/*
 * Holds one image URL for an item's marketing tag, serializable whole.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

/**
 * 商品的营销活动标签
 */
public class ItemActivityTag implements Keep, Serializable {
    public String tagImageUrl;
}
