/*
 * Holds one swipe-menu button's settings. The constructor keeps nothing from its Context, so every
 * field starts as null or 0 until its setter runs, and the getters return the values as stored,
 * with no conversion or checking.
 */
package com.evtemex.others;

import android.content.Context;

/**
 * One button of a SwipeMenu: its title, title size (sp) and colour, background resource and
 * width in pixels.
 */
public class SwipeMenuItem {
    private String title;
    private int titleSize;
    private int titleColor;
    /**
     * A drawable resource id; 0, the default, names no resource.
     */
    private int background;
    /**
     * In pixels; stays 0 unless setWidth is called.
     */
    private int width;

    public SwipeMenuItem(Context context) {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getBackground() {
        return background;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
