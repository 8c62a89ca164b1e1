package com.tmall.wireless.tangram.dataparser.concrete;

import org.json.JSONObject;

/**
 * Stand-in for Tangram's cell style (Tangram is a renderer whose calls here don't match any served
 * version): E is the "height" in pixels, -1 when none is given; F is the "aspectRatio", NaN when
 * none is given.
 */
public class Style {
    public int E = -1;
    public float F = Float.NaN;

    static Style parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        Style style = new Style();
        style.E = json.optInt("height", -1);
        style.F = (float) json.optDouble("aspectRatio", Double.NaN);
        return style;
    }
}
