package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * data stays null if the response omits it.
 */
public class TagsListResult implements Keep, Serializable {
    public boolean success;
    public List<TagInfo> data;
}
