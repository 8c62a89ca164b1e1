/*
 * Keeps the SDK's authorization record. The last auth result, the auth time and a comma-joined
 * list of failure times are stored encrypted in shared preferences. The validity period in days
 * and a cached auth time live only in static fields. A read that finds an empty entry, or cannot
 * decrypt or parse it, falls back to a fixed default, and every write swallows encryption errors,
 * so callers never see exceptions.
 */
package com.albetor.sdk.config;

import android.text.TextUtils;

import com.albetor.sdk.utils.CryptoUtil;
import com.albetor.sdk.utils.SharedPrefs;

import java.util.Date;

public final class AuthRecord {

    /**
     * Zero means the period is not set, which makes isAuthExpired report expired.
     */
    private static int authValidDays = 0;

    private static long cachedAuthTime = 0;

    private static int getAuthValidDays() {

        return authValidDays;
    }

    public static void setAuthValidDays(int days) {

        authValidDays = days;
    }

    private static long getCachedAuthTime() {

        return cachedAuthTime;
    }

    public static void setCachedAuthTime(long time) {

        cachedAuthTime = time;
    }

    /**
     * Returns 0 when nothing is stored, -1 when the stored text cannot be decrypted or parsed, and
     * otherwise the saved integer. The is* checks compare that integer with AuthResult ordinals,
     * so callers of saveAuthResult should pass an ordinal.
     */
    private static int getAuthResult() {
        String encVal = SharedPrefs.getString("auth_result", "");

        if (!TextUtils.isEmpty(encVal)) {

            try {
                String value = CryptoUtil.decrypt(encVal);

                return Integer.parseInt(value);
            } catch (Exception e) {

            }

            return -1;
        }

        return 0;
    }

    private static boolean isNetworkError() {

        return getAuthResult() == AuthResult.NetworkError.ordinal();
    }

    public static void saveAuthResult(int result) {
        try {
            SharedPrefs.putString("auth_result", CryptoUtil.encrypt(String.valueOf(result)));
        } catch (Exception e) {

        }
    }

    public static boolean isAuthSucceed() {

        return getAuthResult() == AuthResult.AuthSucceed.ordinal();
    }

    public static boolean isAppNameError() {

        return getAuthResult() == AuthResult.AppNameError.ordinal();
    }

    public static boolean isAuthExpired() {

        // Either value still at its initial zero counts as expired, so setAuthValidDays and
        // setCachedAuthTime must both be called before this can return false.
        if (getAuthValidDays() == 0 || getCachedAuthTime() == 0) {

            return true;
        }

        boolean expired = false;

        long currentTime = new Date().getTime();

        if (cachedAuthTime != 0) {

            // Any cached time earlier than now is expired: with cached 1000 and now 1500 the
            // interval is 500, so this returns true. A cached time equal to or later than now is
            // not expired.
            long interval = currentTime - cachedAuthTime;

            if (interval > 0) {
                expired = true;
            }
        } else {
            long lastTime = 100;

            String encVal = SharedPrefs.getString("auth_time", "");

            if (!TextUtils.isEmpty(encVal)) {

                try {
                    String value = CryptoUtil.decrypt(encVal);

                    lastTime = Long.parseLong(value);
                } catch (Exception e) {

                }
            }

            // elapsed seconds compared against the validity period in days
            long interval = (currentTime - lastTime) / 1000;

            if (interval > (86400 * getAuthValidDays())) {
                expired = true;
            }
        }

        return expired;
    }


    public static void saveAuthTime() {
        long currentTime = new Date().getTime();

        try {
            SharedPrefs.putString("auth_time", CryptoUtil.encrypt(String.valueOf(currentTime)));
        } catch (Exception e) {

        }
    }

    public static String getAuthFailRecord() {
        String encVal = SharedPrefs.getString("auth_fail_time", "");

        if (!TextUtils.isEmpty(encVal)) {

            try {
                return CryptoUtil.decrypt(encVal);
            } catch (Exception e) {

            }
        }

        return "";
    }

    public static void saveAuthFailTime(long time) {

        // Each call appends a comma and the time to the decrypted record. Starting empty, times
        // 1000 then 2000 give ",1000" and then ",1000,2000"; an unreadable record reads as empty
        // and is replaced.
        String record = new StringBuffer().append(getAuthFailRecord()).append(",").append(time).toString();

        try {
            SharedPrefs.putString("auth_fail_time", CryptoUtil.encrypt(record));
        } catch (Exception e) {

        }
    }

    public static void clearAuthFailRecord() {

        // Writes a plain empty string, which getAuthFailRecord treats as no record without trying
        // to decrypt it.
        SharedPrefs.putString("auth_fail_time", "");
    }

    public static boolean hasAuthFailRecord() {

        return !TextUtils.isEmpty(getAuthFailRecord());
    }
}
