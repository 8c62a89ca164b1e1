/*
 * Turns a color string into an Android color int, returning the NONE sentinel instead of throwing
 * when the string cannot be parsed.
 */
package com.evtemex.template.utils;

import android.graphics.Color;

public class ColorUtils {

    public static final int NONE = 1234567;

    public static int getColorIntValue(String bgColorString) {
        int bgColor = NONE;
        try {
            bgColor = Color.parseColor(bgColorString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bgColor;
    }

}
