package com.taobao.lol.model;

/**
 * Stand-in for the TBLol beacon library's scanned beacon (not served by any registry): its
 * proximity UUID, major and minor numbers and signal strength.
 */
public class Beacon {
    public String uuid;
    public int major;
    public int minor;
    public int rssi;
}
