/*
 * Serializable city entry with name, numeric id, city code, pinyin spelling, a hot flag and
 * coordinates held in latitude and longtitude.
 */
package com.evtemex.business.datatype;

import com.evtemex.framework.Keep;

import java.io.Serializable;

public class SelectionCity
        implements Keep, Serializable {
    public String name;
    public int cityId;
    public boolean isHot;
    public String pinyin;
    public double latitude;
    public double longtitude;
    public String cityCode;
}
