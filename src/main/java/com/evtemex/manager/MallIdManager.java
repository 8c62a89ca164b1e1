/*
 * Supplies the fixed fallback mall id returned by getDefaultMallId.
 */
package com.evtemex.manager;

public class MallIdManager {

    private final static long DEFAULT_MALL_ID = 888;

    /**
     * 返回默认的商场id
     */
    public static long getDefaultMallId() {
        return DEFAULT_MALL_ID;
    }

}
