/*
 * Serializable payload pairing a tag's details with a followed flag.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class BrandDetailDataInfo implements Keep, Serializable {

    public BrandMsgInfo tag;

    public boolean isFollowed;
}
