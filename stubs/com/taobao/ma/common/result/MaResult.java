package com.taobao.ma.common.result;

/**
 * Stand-in for the "Ma" scanner's result (the scanner SDK is not served by any registry): the
 * kind of code and the text it holds.
 */
public class MaResult {
    private final MaType type;
    private final String text;

    public MaResult(MaType type, String text) {
        this.type = type;
        this.text = text;
    }

    public MaType getType() {
        return type;
    }

    public String getText() {
        return text;
    }
}
