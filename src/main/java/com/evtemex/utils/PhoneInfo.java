package com.evtemex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Identifiers of this device and this installation.
 */
public class PhoneInfo {

    private static final String PREFS = "phone_info";
    private static final String KEY_UUID = "uuid";

    /**
     * The system's ANDROID_ID; null or "" when it has none.
     */
    public static String getDeviceIdentifier(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * A random id made once per installation and kept in preferences.
     */
    public static synchronized String getUuid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uuid = prefs.getString(KEY_UUID, null);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }

    /**
     * The device identifier, or the installation id where the device has none.
     */
    public static String getDeviceCode(Context context) {
        String id = getDeviceIdentifier(context);
        return TextUtils.isEmpty(id) ? getUuid(context) : id;
    }
}
