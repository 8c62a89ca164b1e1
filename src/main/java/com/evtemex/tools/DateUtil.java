/*
 * Formats the time left until an end instant as a countdown string.
 */
package com.evtemex.tools;

/**
 * 日期工具
 */
public class DateUtil {

    private DateUtil() {
    }

    /**
     * 距结束时间（毫秒）还剩多久："X天HH:mm:ss"，不足一天时 "HH:mm:ss"，已结束为 "00:00:00"
     */
    public static String paseRemainTime(long endTime) {
        // Integer division drops the leftover milliseconds, and max clamps a past end to zero. For
        // example, 90061 seconds left is 1 day and 01:01:01, shown as "1天01:01:01".
        long remain = Math.max(0, (endTime - System.currentTimeMillis()) / 1000);
        long days = remain / 86400;
        long hours = remain % 86400 / 3600;
        long minutes = remain % 3600 / 60;
        long seconds = remain % 60;
        String time = String.format("%02d:%02d:%02d", hours, minutes, seconds);
        return days > 0 ? days + "天" + time : time;
    }
}
