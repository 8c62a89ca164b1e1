/*
 * Serializable service-assurance record with an id, name, description, icon, level and Date
 * timestamps.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.Date;

public class ServiceAssurance
        implements Keep, Serializable {
    /**
     * Level codes are 1, 3 and 4, and no constant uses 2. The level field is a boxed Integer, so
     * null means no level was set.
     */
    public static final int MALL_LEVEL = 1;
    public static final int STORE_LEVEL = 3;
    public static final int ITEM_LEVEL = 4;
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_DISABLE = 1;
    public Long id;
    public String name;
    public String description;
    public Integer level;
    public String iconUrl;
    public Date gmtCreate;
    public Date gmtModified;
}
