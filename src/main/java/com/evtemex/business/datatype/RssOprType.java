/*
 * Enum of three operation kinds, each paired with an int code, plus a lookup from a code back to
 * its constant.
 */
package com.evtemex.business.datatype;

public enum RssOprType {
    DEFAULT(0),
    ATTENTION(1),
    DIS_ATTENTION(2);

    private final int oprType;

    private RssOprType(int type) {
        this.oprType = type;
    }

    public int getOprType() {
        return this.oprType;
    }

    /**
     * Scans values() in order. Any code without a match, such as 7, falls back to DEFAULT rather
     * than null.
     */
    public static final RssOprType getOprType(int oprType) {
        RssOprType[] strs = values();
        for (RssOprType str : strs) {
            if (str.getOprType() == oprType) {
                return str;
            }
        }
        return DEFAULT;
    }
}
