package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

/**
 * A point of interest such as a shop: tag type and name, address, outside id, x and y positions as
 * strings, create and modify times, status, likes, logo and countFlag.
 */
public class PoiInfo implements Keep, Serializable {

    // 店铺 id
    public String id;

    public int tagType;

    public String tagName;

    public String address;

    public String outId;

    public String posX;

    public String posY;

    public String gmtCreate;

    public String gmtModified;

    public int status;

    public String likeCount;

    public String logo;

    public boolean isLike;

    public String countFlag;

}
