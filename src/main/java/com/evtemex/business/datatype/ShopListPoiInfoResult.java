/*
 * Serializable response wrapper: success starts as false, and data holds a single ShopListPoiInfo.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class ShopListPoiInfoResult
        implements Keep, Serializable {
    public boolean success = false;
    public ShopListPoiInfo data;
}
