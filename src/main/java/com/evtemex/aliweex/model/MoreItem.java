package com.evtemex.aliweex.model;

/**
 * One entry of a weex page's "more" menu: a drawable name and its label.
 */
public class MoreItem {
    private String icon;
    private String text;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
