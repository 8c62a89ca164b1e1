/*
 * Formats the current moment with the caller's SimpleDateFormat pattern in the China locale,
 * building a new formatter on each call.
 */
package com.evtemex.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class UTime {

    private UTime() {
    }

    /**
     * 按格式输出当前时间，例如 "yyyy-MM-dd" 得到 "2016-05-01"
     */
    public static String getCurrentTimeString(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }
}
