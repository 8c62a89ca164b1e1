/*
 * Serializable shop summary with name, id, logo, category, distance text, coordinates as strings,
 * a belong id and nested attributes.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;
import java.util.List;

public class ShopInfo
        implements Keep, Serializable {
    public String name;
    public String id;
    public String logoUrl;
    public String categoryName;
    public String distanceStr;
    /**
     * Coordinates are strings here, unlike the Double posX and posY in other shop models of this
     * package, so they need parsing before any arithmetic.
     */
    public String posX;
    public String posY;
    public long belong;
    public ShopInfo.Attributes attributes;

    /**
     * Holds floor, tags, opening time, map ids and navigation data; unlike the outer class, it
     * implements neither Serializable nor Keep.
     */
    public static class Attributes {
        public String floorName;
        public List<String> tags;
        public String gdFid;
        public String openTime;
        /** 室内地图标记；有值时可在室内地图中导航 */
        public String tag;
        public String gdStoreId;
        public String mapId;
        /** "navout" 表示可跳转外部导航 */
        public List<String> features;
        public String navOutUrl;
    }
}
