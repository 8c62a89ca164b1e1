/*
 * Static helpers for package lookup, quiet shutdown of HTTP clients and requests, network and
 * device details, and a persistent device id. getDeviceId caches its id in the device_info
 * preferences. When the cached value is missing or malformed, it rebuilds the id from the
 * telephony device id or from a random UUID. getDeviceIMSI reads the static context field, so
 * setContext must run before it; the constructor stores nothing.
 */
package com.huawei.deviceCloud.microKernel.manager.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.huawei.deviceCloud.microKernel.core.Logger;
import com.huawei.deviceCloud.microKernel.manager.update.PreferenceHelper;

import java.io.File;
import java.util.Locale;
import java.util.UUID;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;

public class Util {
    public static final String PUSH_DEVICE_INFO = "device_info";
    private static String TAG = "PluginUpdate";
    private static Context context = null;

    public Util(Context context) {
    }

    /**
     * Returns null instead of throwing when no installed package has that name.
     */
    public static PackageInfo getPkgInfo(Context context, String pkgName) {
        Logger.log("getPkgVersion(pkgName:" + pkgName + " context:" + context);
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            info = null;
        }
        return info;
    }

    /**
     * Shutting down the connection manager releases the client's connections; any failure is only
     * logged.
     */
    public static void closeQuietly(HttpClient client) {
        if(client != null) {
            try {
                client.getConnectionManager().shutdown();
            } catch (Exception e) {
                Logger.log("close input stream failed." + e.getMessage());
            }
        }
    }

    /**
     * Aborting the request releases its connection; any failure is only logged.
     */
    public static void closeQuietly(HttpRequestBase request) {
        if(request != null) {
            try {
                request.abort();
            } catch (Exception e) {
                Logger.log("close input stream failed." + e.getMessage());
            }
        }
    }

    /**
     * Returns the ConnectivityManager type of the first network in getAllNetworkInfo order whose
     * state is CONNECTED, or -1 when none is connected or the service is missing.
     */
    public static int getAvailableNetwork(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connectivityManager == null) {
            return -1;
        } else {
            NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
            if(allNetworkInfo != null) {
                for(int i = 0; i < allNetworkInfo.length; ++i) {
                    if(allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return allNetworkInfo[i].getType();
                    }
                }
            }

            return -1;
        }
    }

    public static String getDeviceIMSI() {
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getSubscriberId();
    }

    /**
     * The cached id is returned only when it is non-empty and exactly 16 characters long;
     * otherwise a new id is derived, stored and returned.
     */
    public static String getDeviceId(Context context) {
        String deviceId = "";
        PreferenceHelper preferences = new PreferenceHelper(context, "device_info");
        if(preferences.containsKey("deviceId")) {
            deviceId = preferences.getString("deviceId");
            if(!TextUtils.isEmpty(deviceId) && deviceId.length() == 16) {
                return deviceId;
            }
        } else {
            Logger.log("no deviceId in device_info, will new it");
        }

        // Without a usable cached id, pclient_info.xml in the app's shared_prefs directory is
        // deleted before a new id is made.
        File file = new File(context.getFilesDir().getParent(), "shared_prefs");
        if(file.exists() && file.isDirectory()) {
            File clientInfoFile = new File(file, "pclient_info.xml");
            if(clientInfoFile.exists() && clientInfoFile.delete()) {
                Logger.log("have no device id, so delete the pclient_info.xml,success!");
            } else {
                Logger.log("the file maybe not exists or delete failed.");
            }
        }

        preferences = new PreferenceHelper(context, "device_info");
        StringBuffer buffer = new StringBuffer();
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        if(telephonyManager != null) {
            deviceId = telephonyManager.getDeviceId();
            if(!TextUtils.isEmpty(deviceId) && !"0".equals(deviceId)) {
                // pad short ids to 16 characters, longer ones keep their last 16
                if(deviceId.length() <= 16) {
                    int length = deviceId.length();

                    // Worked example: a 5-character id gets 10 zeros appended here, reaching 15,
                    // and the next loop prepends one zero to give 16. A 15-character id skips this
                    // loop and gets only the leading zero.
                    for (int i = 0; i <= 14 - length; ++i) {
                        buffer.append("0");
                    }

                    if (buffer.length() > 0) {
                        deviceId = deviceId + buffer.toString();
                        buffer.delete(0, buffer.length());
                    }

                    length = deviceId.length();

                    for (int i = 0; i < 16 - length; ++i) {
                        buffer.append("0");
                    }

                    if (buffer.length() > 0) {
                        deviceId = buffer.toString() + deviceId;
                        buffer.delete(0, buffer.length());
                    }
                } else {
                    deviceId = deviceId.substring(deviceId.length() - 16);
                }
            }
        }

        // An empty or "0" telephony id, or no TelephonyManager with nothing cached, falls back to
        // a random id from getUUID.
        if(TextUtils.isEmpty(deviceId) || "0".equals(deviceId)) {
            deviceId = getUUID();
        }

        // A failed save is only logged; the new id is still returned.
        if(!preferences.putString("deviceId", deviceId)) {
            Logger.log("save deviceId failed ");
        }

        Logger.log("get the device Id:" + deviceId);
        return deviceId;
    }

    public static String getDeviceMode() {
        return Build.MODEL;
    }

    public static String getDeviceSDKVersion() {
        // Build.VERSION.SDK is the API level as a string.
        String sdkVersion = Build.VERSION.SDK;
        Logger.log("DeviceSDKVersion=" + sdkVersion);
        return sdkVersion;
    }

    public static String getFirmWare() {
        return Build.DISPLAY;
    }

    public static String getTelephoneLanguage() {
        String language = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        // Returns "cn" only for Chinese with country CN; every other locale, English or not,
        // yields "en".
        return language.equals("zh") && country.equals("CN")?"cn":(language.equals("en")?"en":"en");
    }

    public static String getUUID() {
        String uuid = UUID.randomUUID().toString().replace("-", "");
        // A dashless UUID has 32 hex characters, so the first branch runs: an underscore plus the
        // first 15 characters, 16 characters in all.
        return uuid.length() > 15?"_" + uuid.substring(0, 15):"_" + "000000000000000".substring(15 - uuid.length()) + uuid;
    }

    /**
     * Sets the static context that getDeviceIMSI reads.
     */
    public static void setContext(Context context) {
        Util.context = context;
    }

}
