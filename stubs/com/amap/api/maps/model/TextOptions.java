package com.amap.api.maps.model;

/**
 * Stand-in for the AMap SDK's TextOptions (not served by any registry): a text label's content,
 * place and look.
 */
public final class TextOptions {
    LatLng position;
    String text;
    int alignX;
    int alignY;
    int fontColor;
    int backgroundColor;
    int fontSize;

    public TextOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public TextOptions text(String text) {
        this.text = text;
        return this;
    }

    public TextOptions align(int alignX, int alignY) {
        this.alignX = alignX;
        this.alignY = alignY;
        return this;
    }

    public TextOptions fontColor(int fontColor) {
        this.fontColor = fontColor;
        return this;
    }

    public TextOptions backgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public TextOptions fontSize(int fontSize) {
        this.fontSize = fontSize;
        return this;
    }
}
