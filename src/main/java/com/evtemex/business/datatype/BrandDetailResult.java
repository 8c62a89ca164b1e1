/*
 * Serializable response wrapper holding an error code, a success flag and a BrandDetailDataInfo
 * payload.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class BrandDetailResult implements Keep, Serializable {

    public int errCode;

    public BrandDetailDataInfo data;

    public boolean success;
}
