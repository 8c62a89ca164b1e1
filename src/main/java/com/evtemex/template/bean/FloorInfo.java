/*
 * Serializable holder for a floor's background colour, which Gson reads from the key bgcolor. It
 * is not parsed into a colour here.
 */
package com.evtemex.template.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 楼层信息
 */
public class FloorInfo implements Serializable {
    /**
     * 楼层背景色, kept as the raw JSON string
     */
    @SerializedName("bgcolor")
    private String bgColor;

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }
}
