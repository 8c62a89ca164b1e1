/*
 * Holds one hot-search store entry: city, mall and store ids with a display name.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class HotSearchStoreInfo implements Keep, Serializable {
    public long cityId;
    public long mallId;
    public long storeId;
    public String name;

}
