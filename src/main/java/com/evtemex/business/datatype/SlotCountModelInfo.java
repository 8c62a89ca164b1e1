/*
 * Serializable pair of ints: an empty count and a total count.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class SlotCountModelInfo
        implements Keep, Serializable {
    public int emptyCount;
    public int totalCount;
}
