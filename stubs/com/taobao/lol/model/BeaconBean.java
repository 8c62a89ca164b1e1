package com.taobao.lol.model;

import java.io.Serializable;

/**
 * Stand-in for the TBLol beacon library's beacon as broadcast and sent to the server (not served
 * by any registry).
 */
public class BeaconBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String uuid;
    private int major;
    private int minor;
    private int rssi;

    public static BeaconBean fromBeacon(Beacon beacon) {
        BeaconBean bean = new BeaconBean();
        bean.uuid = beacon.uuid;
        bean.major = beacon.major;
        bean.minor = beacon.minor;
        bean.rssi = beacon.rssi;
        return bean;
    }

    public String getUuid() {
        return uuid;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public int getRssi() {
        return rssi;
    }
}
