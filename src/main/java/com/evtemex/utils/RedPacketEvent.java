package com.evtemex.utils;

/**
 * Posted when the user taps the red packet button: the page url of the packet rain and its
 * activity id.
 */
public class RedPacketEvent {
    public String url;
    public long activityId;
}
