/*
 * Plain holder for a cover entry: a picture, a name, tag type and id, and an optional TagDOInfo,
 * all set directly through public fields.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class CoverInfo implements Keep, Serializable {

    public String picture;
    
    public String name;
    
    public int tagType;
    
    public String tagId;
    
    public TagDOInfo tagDO;
    
}
