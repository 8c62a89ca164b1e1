/*
 * Contract for a log controller: switching logging on or off, end time, levels and per-module
 * filters, byte conversion through ecrypted, and per-namespace compression and length checks.
 */
package com.taobao.tao.log;

import java.util.Map;

public interface ITLogController {

    /**
     * 开启或者关闭日志
     * @param isOpen
     */
    void openLog(boolean isOpen) ;
    boolean isOpenLog();

    void setEndTime(long endTime);
    void setLogLevel(String level);
    void setModuleFilter(Map<String, LogLevel> filter);
    boolean isFilter(LogLevel moduleLevel, String module);
    LogLevel getLogLevel(String namespace);
    byte[] ecrypted(byte data[]);
    byte[] ecrypted(byte data[], int offset, int len);
    String compress(String namespace);
    boolean checkLogLength(String namespace);

    void destroyLog(boolean isRestart);
}
