/*
 * Serializable tag record with the same field names as BrandMsgInfo, but id, the counts and status
 * are typed as String; only tagType and isLike keep non-string types.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class BrandsInfo implements Keep, Serializable {

    public String id;
    public String gmtCreate;
    public String gmtModified;
    public String outId;
    public String tagName;
    public String logo;
    public String tagDesc;
    public String countFlag;
    public String feedCount;
    public int tagType;
    public String likeCount;
    public String status;
    public boolean isLike;
}
