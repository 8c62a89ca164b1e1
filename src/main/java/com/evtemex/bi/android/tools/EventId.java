/*
 * Event id codes written as event_id for page start, page end and app start.
 */
package com.evtemex.bi.android.tools;

public class EventId {
    public static final String PAGESTART = "20086";
    public static final String PAGEEND = "20087";
    public static final String APPSTART = "20088";
}
