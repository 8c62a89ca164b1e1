package com.evtemex.aliweex.event;

/**
 * Posted when the scanner hands a code back to a weex page.
 */
public class ScanResultEvent {
    private final String result;

    public ScanResultEvent(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
