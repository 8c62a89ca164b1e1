/*
 * Plain holder for one style entry's colors, border width and text settings; IndoorStylesheet
 * stores it under mType.
 */
package com.autonavi.indoor2d.sdk.render;

public class IndoorStyle {

    public int mType;

    public int mSurfaceColor;

    public int mSurfaceBorderColor;

    public int mIconColor;

    public int mBorderWidth;

    public int mEdgeColor;

    public int mTextSize;

    public int mTextColor;

    public int mTextGlow;

    public int mTextGrowColor;

    public int mTextGlowColor;
}
