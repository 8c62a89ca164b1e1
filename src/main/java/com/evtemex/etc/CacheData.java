package com.evtemex.etc;

import com.evtemex.business.datatype.SearchByKeyInfo;

/**
 * Data handed from one screen to the next through memory.
 */
public class CacheData {

    /**
     * The search result the user picked last.
     */
    public static SearchByKeyInfo searchKeyInfo;
}
