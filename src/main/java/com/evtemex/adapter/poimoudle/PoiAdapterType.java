package com.evtemex.adapter.poimoudle;

/**
 * Row types of the mall home modules. The list adapters recycle rows per type and allow eight of
 * them (0 to 7), so each value is distinct and below 8; header and footer rows are shared by the
 * modules.
 */
public final class PoiAdapterType {
    public static final int HEADER = 0;
    public static final int FOOTER = 1;
    public static final int COUPON = 2;
    public static final int ITEM = 3;
    public static final int PLAY = 4;
    public static final int GUESS_TOP = 5;
    public static final int GUESS = 6;
    public static final int GUESS_FOOTER = 7;

    private PoiAdapterType() {
    }
}
