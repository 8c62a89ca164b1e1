/*
 * Serializable request parameters: outId, tagId, userId and feedSize, all of type long.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class BrandDetailParam implements Keep, Serializable {

    public long outId;

    public long tagId;

    public long userId;

    public long feedSize;
}
