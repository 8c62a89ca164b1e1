/*
 * Loads the native zbar library on class load and exposes its native decode method.
 */
package com.evtemex.tools;

public class ZbarManager
{
    static
    {
        System.loadLibrary("zbar");
    }

    public native String decode(byte[] imgData, int width, int height, boolean isCrop, int x, int y, int cwidth, int cheight);
}
