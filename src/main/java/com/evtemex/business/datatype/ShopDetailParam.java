/*
 * Serializable request parameters for a shop detail: feed size, mall, shop and user ids, and a POI
 * id string.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class ShopDetailParam
        implements Keep, Serializable {
    public int feedSize;
    public long mallId;
    public long shopId;
    public long userId;
    public String gdPoiId;
}
