/*
 * Serializable entry for one followable item, with its follow count and followed and star flags.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class AttentionListInfo implements Keep,Serializable {

    public String logo;
    public String title;
    public long followedCount;
    public long id;
    public String name;
    public boolean isFollowed;
    public boolean isStar;
    public int type;
    public long tagId;
    /**
     * Starts at 1 for objects made with new, while every other field starts at zero, false or
     * null.
     */
    public int flag = 1;
}
