/*
 * Gathers process, device and build facts: the debug flag, device codes and IMEI cached in
 * GlobalVar, version name and code from the PackageManager, a version comparison, a WebView
 * hardware-acceleration decision and an image cache size taken from memory limits. Identifier
 * getters fill their GlobalVar field on first use and return the cached value after that. The
 * WebView decision combines two remote config values with built-in device model checks and caches
 * the model result in two static flags. PhoneType is the value used to match the current
 * manufacturer and model against the configured list.
 */
package com.evtemex.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.evtemex.application.CommonApplication;
import com.evtemex.etc.GlobalVar;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统相关的实用小函数集
 */
public final class SystemUtil {

    private static boolean debuggable = true;

    static {
        // Evaluated once at class load, so CommonApplication.application must already be set; the
        // field initializer above is always overwritten.
        debuggable = (0 != (CommonApplication.application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }

    private static boolean phoneTypeChecked = false;

    private static boolean phoneTypeMatched = false;

    /**
     * 杀死当前的进程
     */
    public static void killProcess() {
        // Kills the calling process at once; nothing after this call runs.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 获取设备码
     */
    public static String getDeviceCode() {
        // Fetched only while the cached value is empty and the application exists; otherwise the
        // cached value, possibly null, is returned.
        if (!CommonUtil.isStringNotEmpty(GlobalVar.deviceCode)) {
            if (CommonApplication.application != null) {
                GlobalVar.deviceCode = PhoneInfo.getDeviceCode(CommonApplication.application);
            }
        }
        return GlobalVar.deviceCode;
    }

    /**
     * 判断是否是Debug版本
     */
    public static boolean isDebuggable() {
        return debuggable;
    }

    /**
     * 获取设备UUID
     */
    public static String getDeviceUuid() {
        if (!CommonUtil.isStringNotEmpty(GlobalVar.uuid)) {
            if (CommonApplication.application != null) {
                GlobalVar.uuid = PhoneInfo.getUuid(CommonApplication.application);
            }
        }
        return GlobalVar.uuid;
    }

    public static String getImei() {
        // Reads the telephony device id once and caches it; the last line turns a missing value
        // into an empty string.
        if (!CommonUtil.isStringNotEmpty(GlobalVar.imei)) {
            if (CommonApplication.application != null) {
                TelephonyManager tm = (TelephonyManager) CommonApplication.application.getSystemService(CommonApplication.TELEPHONY_SERVICE);
                GlobalVar.imei = tm.getDeviceId();
                return GlobalVar.imei;
            }
        }
        return CommonUtil.isStringNotEmpty(GlobalVar.imei) ? GlobalVar.imei : "";
    }

    /**
     * 获得DeviceIdentifier，为空时返回IMEI
     */
    public static String getDeviceIdentifier() {
        // Falls back to the IMEI when PhoneInfo gives null or an empty string.
        String aaidId = PhoneInfo.getDeviceIdentifier(CommonApplication.application);
        if (!CommonUtil.isStringNotEmpty(aaidId)) {
            return getImei();
        }
        return aaidId;
    }

    /**
     * 获取版本名
     */
    public static String getVersionName() {
        String str = "";
        try {
            // Any lookup failure leaves the result as an empty string.
            PackageInfo pi = CommonApplication.application.getPackageManager().getPackageInfo(
                    CommonApplication.application.getPackageName(), 0);
            str = pi.versionName;
        } catch (Exception e) {

        }
        return str;
    }

    /**
     * 当前版本是否大于或者等于version
     */
    public static boolean isVersionAtLeast(String version) {
        // An empty required version always passes. Otherwise both versions are padded to four
        // parts and compared part by part as integers from the left: current 5.10.2 against 5.9
        // becomes [5,10,2,0] versus [5,9,0,0] and returns true at the second part. A non-numeric
        // part throws NumberFormatException.
        if (TextUtils.isEmpty(version)) {
            return true;
        }
        String[] cvs = splitVersion(getVersionName());
        String[] vs = splitVersion(version);
        int len = cvs.length;
        for (int i = 0; i < len; i++) {
            int cv = Integer.valueOf(cvs[i]);
            int v = Integer.valueOf(vs[i]);
            if (cv > v) {
                return true;
            } else if (cv < v) {
                return false;
            }
        }
        // 如都相等，则判断 cvs的最后一位是否大于version的最后一位
        if (Integer.valueOf(cvs[len - 1]) < Integer.valueOf(vs[len - 1])) {
            return false;
        }
        return true;

    }

    /**
     * 版本号必须是 x.x.x 或者x.x.x.x
     * 如果版本号缺省最后一位，则改为x.x.x.0
     * 有可能出现 10.10.5<10.11.1的情况
     */
    private static String[] splitVersion(String version) {
        StringBuilder sb = new StringBuilder(version);
        // ".0" is appended until there are four parts, so "5.2.1" becomes ["5","2","1","0"] and
        // "5.2" becomes ["5","2","0","0"].
        while (sb.toString().split("\\.").length < 4) {
            sb.append(".0");
        }
        return sb.toString().split("\\.");
    }

    /**
     * 获取版本号
     */
    public static String getVersionCode() {
        String str = "";
        try {
            PackageInfo pi = CommonApplication.application.getPackageManager().getPackageInfo(
                    CommonApplication.application.getPackageName(), 0);
            // versionCode is returned as text; failure gives an empty string.
            str = pi.versionCode + "";
        } catch (Exception e) {

        }
        return str;
    }

    /**
     * 是否使用WebView硬加速
     */
    public static boolean isWebViewAccelerated() {
        // Once phoneTypeChecked is set, the cached model decision is returned. Before that, a
        // closed-acceleration config or a match in the configured model list returns true without
        // caching, so both configs are read again on each such call.
        boolean result = true;
        if (phoneTypeChecked) {
            result = phoneTypeMatched;
        } else if (isWebViewAccelerateClosed()) {
            result = true;
        } else {
            List<PhoneType> closedAccelerateTypes = getClosedAccelerateTypes();
            PhoneType phoneType = new PhoneType(Build.MANUFACTURER, Build.MODEL);
            if (closedAccelerateTypes.size() > 0 && closedAccelerateTypes.contains(phoneType)) {
                result = true;
            } else {
                // Samsung on API 18, the Samsung SM-N9108V on API 21, the Meizu MX4 and LGE
                // hardware "g3" cache true; every other device caches false and returns false.
                // These checks are case-sensitive, unlike PhoneType matching.
                boolean isSamsung = "samsung".equals(Build.MANUFACTURER);
                boolean isSAPI18 = Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2;
                boolean isSAPI21 = Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP && "SM-N9108V".equals(Build.MODEL);
                boolean isLgeG3 = "LGE".equals(Build.MANUFACTURER) && "g3".equals(Build.HARDWARE);
                boolean isMeizuMX4 = "Meizu".equals(Build.MANUFACTURER) && "MX4".equals(Build.MODEL);
                if (isSamsung && isSAPI18 || isSamsung && isSAPI21 || isMeizuMX4 || isLgeG3) {
                    phoneTypeChecked = true;
                    phoneTypeMatched = true;
                } else {
                    phoneTypeChecked = true;
                    phoneTypeMatched = false;
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * 是否关闭WebView硬加速
     */
    private static boolean isWebViewAccelerateClosed() {
        // Any value other than exactly "0" counts as closed.
        String isCloseAccelerate = OrangeConfigUtil.getMainConfig("IS_CLOSE_WEBVIEW_ACCELERATE", "0");
        if (isCloseAccelerate.equals("0")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 获取需要关闭WebView硬加速的机型
     */
    private static List<PhoneType> getClosedAccelerateTypes() {
        // Expects a JSON array of objects with manufacturer and model fields; malformed JSON
        // yields an empty list.
        String closed_accelerate_type = OrangeConfigUtil.getMainConfig("CLOSE_ACCELERATE_TYPE", "[]");
        List<PhoneType> clos = null;
        try {
            clos = JSON.parseArray(closed_accelerate_type,
                    PhoneType.class);
        } catch (JSONException e) {
            clos = new ArrayList<PhoneType>();
        }
        return clos;
    }

    /**
     * 计算内存缓存大小
     */
    public static int getMemoryCacheSize(Context context) {
        final long maxMemory = Runtime.getRuntime().maxMemory();
        long imageMemoryCacheSize;

        final long memClassBytes;
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            memClassBytes = activityManager.getMemoryClass() * 1024 * 1024;
        } else {
            // Without an ActivityManager the minimum becomes 0, which falls in the smallest 6 MB
            // band.
            memClassBytes = 0;
        }
        // Uses the smaller of the VM heap limit and the per-app memory class: with both at 256 MB,
        // the middle band gives 256 / 6, about 42.7 MB, while the end bands are fixed at 6, 10 or
        // 60 MB.
        long minimumCacheSize = Math.min(maxMemory, memClassBytes);

        if (minimumCacheSize <= 32 * 1024 * 1024) { // less than 32MB
            imageMemoryCacheSize = 6 * 1024 * 1024;
        } else if (minimumCacheSize <= 64 * 1024 * 1024) { // less than 64MB
            imageMemoryCacheSize = 10 * 1024 * 1024;
        } else if (minimumCacheSize > 360 * 1024 * 1024) { // more than 360MB
            imageMemoryCacheSize = 60 * 1024 * 1024;
        } else {
            // use 1/6th of the available memory
            imageMemoryCacheSize = minimumCacheSize / 6;
        }
        return (int) imageMemoryCacheSize;
    }

    /**
     * Manufacturer and model pair compared without regard to case; the no-argument constructor and
     * setters let fastjson build instances from the config array.
     */
    static class PhoneType {
        private String manufacturer;

        private String model;

        public PhoneType() {
        }

        public PhoneType(String manufacturer, String model) {
            this.manufacturer = manufacturer;
            this.model = model;
        }

        public String getManufacturer() {
            return manufacturer;
        }

        public void setManufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        /**
         * Two null fields count as equal; a null on only one side is unequal.
         */
        @Override
        public boolean equals(Object obj) {
            boolean result = true;
            if (this == obj) {
                result = true;
            } else if (!(obj instanceof PhoneType)) {
                result = false;
            } else {
                PhoneType rhs = (PhoneType) obj;
                if (manufacturer == null ? !(rhs.manufacturer == null) : !manufacturer
                        .equalsIgnoreCase(rhs.manufacturer)) {
                    result = false;
                } else {
                    if (model == null ? !(rhs.model == null) : !model.equalsIgnoreCase(rhs.model)) {
                        result = false;
                    } else {
                        result = true;
                    }
                }
            }
            return result;
        }

        @Override
        public int hashCode() {
            int result = 0;
            // Lower-cases before hashing so objects equal under equalsIgnoreCase get the same
            // hash, as hash-based collections require.
            result = 31 * result + (manufacturer == null ? 0 : manufacturer.toLowerCase().hashCode());
            result = 31 * result + (model == null ? 0 : model.toLowerCase().hashCode());
            return result;
        }

    }

    /**
     * 当前是否是主进程
     */
    public boolean isMainProcess(Context context) {
        // True when the current process name equals the package name, ignoring case; a null name
        // returns false.
        String processName = ProcessUtil.getProcessName(context);
        if (processName != null && processName.equalsIgnoreCase(context.getPackageName())) {
            return true;
        }
        return false;
    }

}
