/*
 * Serializable banner entry holding a store id, title, link and logo URL as public fields.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class BannersInfo implements Keep, Serializable {

    public long storeId;

    public String title;

    public String actUrl;

    public String logoUrl;
}
