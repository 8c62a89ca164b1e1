package com.evtemex.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.evtemex.etc.Constant;
import com.evtemex.etc.GlobalVar;
import com.evtemex.etc.IEnvEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * Small helpers shared by the screens: environment values, version and text checks.
 */
public class CommonUtil {

    /**
     * The value of the entry for GlobalVar.env: "dev" and "test" pick their own value, anything
     * else the production one.
     */
    public static String getEnvValue(IEnvEnum envEnum) {
        if (Constant.ENV_DEV.equalsIgnoreCase(GlobalVar.env)) {
            return h5Host(envEnum.devValue());
        } else if (Constant.ENV_TEST.equalsIgnoreCase(GlobalVar.env)) {
            return h5Host(envEnum.testValue());
        }
        return h5Host(envEnum.prodValue());
    }

    /**
     * The setting h5.host (a base URL, such as the stand-in server's) takes the place of the
     * environments' H5 hosts.
     */
    private static String h5Host(String url) {
        String host = System.getProperty("h5.host");
        return host == null || url == null ? url : url.replaceFirst("^https://(pre|m|daily)\\.shop\\.example", host);
    }

    /**
     * Like getEnvValue, but gives defaultValue when the environment has no value.
     */
    public static String getEnvValueOrDefault(IEnvEnum envEnum, String defaultValue) {
        String value = getEnvValue(envEnum);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    /**
     * Host of the H5 resources of the current environment, without a trailing slash.
     */
    public static String getO2oBaseUrl() {
        if (Constant.ENV_DEV.equalsIgnoreCase(GlobalVar.env)) {
            return h5Host("https://pre.shop.example");
        } else if (Constant.ENV_TEST.equalsIgnoreCase(GlobalVar.env)) {
            return h5Host("https://daily.shop.example");
        }
        return h5Host("https://m.shop.example");
    }

    /**
     * The installed version name, or "" if it cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isStringNotEmpty(String str) {
        return str != null && str.length() > 0;
    }

    /**
     * Counts of ten thousand and more are shown in 万 with one decimal, e.g. 12345 gives "1.2万".
     */
    public static String formatCount(Context context, long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        return String.format("%.1f万", count / 10000.0);
    }

    public static boolean isAndroid601() {
        return "6.0.1".equals(Build.VERSION.RELEASE);
    }

    /**
     * Whether the channel of this build (string ttid) is one of the comma separated channels in
     * the special_channels entry of the config properties.
     */
    public static boolean isSpecialChannel() {
        if (GlobalVar.configProperties == null || TextUtils.isEmpty(Constant.baseTtid)) {
            return false;
        }
        String channels = GlobalVar.configProperties.getProperty("special_channels", "");
        for (String channel : channels.split(",")) {
            if (channel.trim().equals(Constant.baseTtid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A new list with the items in reverse order.
     */
    public static <T> List<T> reverseList(List<T> list) {
        List<T> reversed = new ArrayList<T>(list.size());
        for (int i = list.size() - 1; i >= 0; i--) {
            reversed.add(list.get(i));
        }
        return reversed;
    }
}
