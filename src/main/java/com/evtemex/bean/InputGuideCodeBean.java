package com.evtemex.bean;

/**
 * 导购码 answer data: whether the code was taken, else the message to show.
 */
public class InputGuideCodeBean {
    private boolean result;
    private String message;

    public boolean isResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
