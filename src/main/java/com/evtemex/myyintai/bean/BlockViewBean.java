/*
 * Holds the icon, orientation, two text lines with their colors and sizes, padding, click id and
 * red-dot flag for one cell that ItemBlockViewAdapter binds. The color and size getters turn an
 * unset value into -1, the marker the adapter reads as keep the layout's own style.
 */
package com.evtemex.myyintai.bean;

public class BlockViewBean {
    /**
     * Only values above 0 show an icon; -1 and 0 hide it.
     */
    private int resId = -1;
    /**
     * 1 selects a horizontal cell in the adapter; any other value gives a vertical one.
     */
    private int orientation;
    private String firstLineTxt;
    private int firstLineTxtColor;
    private String secondLineTxt;
    private int secondLineTxtColor;
    private float firstLineTxtSize;
    /**
     * -1 leaves the cell unclickable; otherwise it becomes the cell's view id.
     */
    private int clickId;
    /**
     * Pixels of padding above and below the cell.
     */
    private int outSidePading;
    private float secondLineTxtSize;
    /**
     * Not set by the constructor, so false until setShowRedDot is called; the dot only appears
     * when the cell has an icon.
     */
    private boolean isShowRedDot;
    /**
     * Not set by the constructor; in dp, applied as the left margin of the text block in
     * horizontal cells with an icon, and ignored when 0.
     */
    private int imgTxtMargin;


    /**
     * Passing 0 for a color, or 0 or less for a size, means the layout default is kept.
     */
    public BlockViewBean(int resId, int orientation, String firstLineTxt, int firstLineTxtColor, float firstLineTxtSize, String secondLineTxt, int secondLineTxtColor, float secondLineTxtSize, int outSidePading, int clickId) {
        this.resId = resId;
        this.orientation = orientation;
        this.firstLineTxt = firstLineTxt;
        this.firstLineTxtColor = firstLineTxtColor;
        this.firstLineTxtSize = firstLineTxtSize;
        this.secondLineTxt = secondLineTxt;
        this.secondLineTxtColor = secondLineTxtColor;
        this.secondLineTxtSize = secondLineTxtSize;
        this.outSidePading = outSidePading;
        this.clickId = clickId;
    }

    public boolean isShowRedDot() {
        return isShowRedDot;
    }

    public void setShowRedDot(boolean isShowRedDot) {
        this.isShowRedDot = isShowRedDot;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }


    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public String getFirstLineTxt() {
        return firstLineTxt;
    }

    public void setFirstLineTxt(String firstLineTxt) {
        this.firstLineTxt = firstLineTxt;
    }

    public int getFirstLineTxtColor() {
        // A stored 0 reads as -1, which the adapter skips; e.g. a color value of 0 leaves the
        // layout's own color.
        return firstLineTxtColor == 0 ? -1 : firstLineTxtColor;
    }

    public void setFirstLineTxtColor(int firstLineTxtColor) {
        this.firstLineTxtColor = firstLineTxtColor;
    }

    public float getFirstLineTxtSize() {
        // Any size of 0 or below, e.g. 0f or -3f, reads as -1, and the adapter then keeps the
        // layout size.
        return firstLineTxtSize <= 0 ? -1 : firstLineTxtSize;
    }

    public void setFirstLineTxtSize(float firstLineTxtSize) {
        this.firstLineTxtSize = firstLineTxtSize;
    }

    public String getSecondLineTxt() {
        return secondLineTxt;
    }

    public void setSecondLineTxt(String secondLineTxt) {
        this.secondLineTxt = secondLineTxt;
    }

    public int getSecondLineTxtColor() {
        return secondLineTxtColor == 0 ? -1 : secondLineTxtColor;
    }

    public void setSecondLineTxtColor(int secondLineTxtColor) {
        this.secondLineTxtColor = secondLineTxtColor;
    }

    public float getSecondLineTxtSize() {
        // Same rule as the first line: 0 or below reads as -1.
        return secondLineTxtSize <= 0 ? -1 : secondLineTxtSize;
    }

    public void setSecondLineTxtSize(float secondLineTxtSize) {
        this.secondLineTxtSize = secondLineTxtSize;
    }

    public int getOutSidePading() {
        return outSidePading;
    }

    public void setOutSidePading(int outSidePading) {
        this.outSidePading = outSidePading;
    }

    public int getClickId() {
        return clickId;
    }

    public void setClickId(int clickId) {
        this.clickId = clickId;
    }

    public int getImgTxtMargin() {
        return imgTxtMargin;
    }

    public void setImgTxtMargin(int imgTxtMargin) {
        this.imgTxtMargin = imgTxtMargin;
    }
}
