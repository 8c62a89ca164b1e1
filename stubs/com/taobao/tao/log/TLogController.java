package com.taobao.tao.log;

/**
 * Stand-in for the TLog SDK's controller (not served by any registry): keeps the on/off switch.
 */
public class TLogController {
    private static final TLogController sInstance = new TLogController();
    private volatile boolean mOpen;

    public static TLogController getInstance() {
        return sInstance;
    }

    public void openLog(boolean isOpen) {
        mOpen = isOpen;
    }
}
