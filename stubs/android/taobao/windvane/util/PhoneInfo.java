package android.taobao.windvane.util;

import android.content.Context;
import android.provider.Settings;

/**
 * Stand-in for the WindVane SDK's PhoneInfo (not served by any registry): device ids. Apps may no
 * longer read IMEI or IMSI, so both give the device's Android id.
 */
public final class PhoneInfo {
    private PhoneInfo() {
    }

    public static String getImei(Context context) {
        return androidId(context);
    }

    public static String getImsi(Context context) {
        return androidId(context);
    }

    private static String androidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
