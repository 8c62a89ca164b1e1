/*
 * Serializable brand record; brandId is a boxed Long, so it stays null when unset.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class BrandInfo implements Keep, Serializable {

    public Long brandId;
    public String brandLogoUrl;
    public String brandName;
    public String brandDesc;
}
