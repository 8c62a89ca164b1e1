package com.evtemex.utils;

/**
 * Posted every second while a mall page shows, so the red packet view can redraw its countdown.
 */
public class RefreshRedPacketEvent {
    /**
     * Whether the user is bound as a member of the mall.
     */
    public boolean binding;
    /**
     * Server time minus SystemClock.elapsedRealtime(), or Long.MAX_VALUE when unknown.
     */
    public long timeOffset;
    public long mallId;
}
