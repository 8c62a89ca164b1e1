package com.taobao.accs.base;

/**
 * Stand-in for the ACCS push channel's service base (not served by any registry): only the extra
 * information handed to data listeners is used.
 */
public abstract class TaoBaseService {

    /** Extra information of one ACCS event. */
    public static class ExtraInfo {
    }
}
