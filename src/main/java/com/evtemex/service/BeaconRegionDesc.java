/*
 * Plain holder pairing a region identifier with its display name.
 */
package com.evtemex.service;

public class BeaconRegionDesc {
    /**
     * 分波石区域标记
     */
    public String regionId;
    /**
     * 分波石区域名字
     */
    public String regionName;
}
