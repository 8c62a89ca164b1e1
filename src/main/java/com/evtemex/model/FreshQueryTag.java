/*
 * Builds a compact JSON string holding tagId and tagType, either from a TagInfo or from the two
 * values directly.
 */
package com.evtemex.model;

import com.alibaba.fastjson.JSON;
import com.evtemex.business.datatype.TagInfo;
import com.evtemex.framework.Keep;

import java.io.Serializable;

public class FreshQueryTag implements Keep,Serializable{
    public long tagId;
    public int tagType;


    public FreshQueryTag(long tagId,int tagType){
        this.tagId = tagId;
        this.tagType = tagType;
    }


    /**
     * Reads only tagId and tagType; a null tagInfo throws NullPointerException.
     */
    public static String getQueryTagString(TagInfo tagInfo) {
        return JSON.toJSONString(new FreshQueryTag(tagInfo.tagId, tagInfo.tagType));
    }

    public static String getQueryTagString(long tagId, int tagType) {
        return JSON.toJSONString(new FreshQueryTag(tagId, tagType));
    }
}
