package com.evtemex.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.evtemex.application.CommonApplication;

/**
 * Rates the device by memory and processor count, so pages can lighten their effects.
 */
public class DeviceUtil {

    public enum DeviceLevel {
        HIGH("high"), MEDIUM("medium"), LOW("low");

        private final String level;

        DeviceLevel(String level) {
            this.level = level;
        }

        public String getLevel() {
            return level;
        }
    }

    /**
     * HIGH from 3 GB of memory and 4 processors, LOW below 1.5 GB or 2 processors, MEDIUM
     * otherwise.
     */
    public static DeviceLevel getDeviceLevel() {
        long totalMem = 0;
        ActivityManager am = (ActivityManager) CommonApplication.application.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            totalMem = info.totalMem;
        }
        int cores = Runtime.getRuntime().availableProcessors();
        long mb = totalMem / (1024 * 1024);
        if (mb >= 3 * 1024 && cores >= 4) {
            return DeviceLevel.HIGH;
        } else if (mb < 1536 || cores < 2) {
            return DeviceLevel.LOW;
        }
        return DeviceLevel.MEDIUM;
    }
}
