/*
 * Holds reporting state: an in-memory report code where -1 means unset, a via-proxy flag that is
 * persisted and loaded lazily on its first read, and the persisted outcome of the last report.
 * Values are encrypted with CryptoUtil before going into the same "last_proxy" and "last_report"
 * preference entries that MatoConfig empties on reset.
 */
package com.albetor.sdk.config;

import android.text.TextUtils;

import com.albetor.sdk.utils.CryptoUtil;
import com.albetor.sdk.utils.Logger2;
import com.albetor.sdk.utils.SharedPrefs;

public final class ReportState {

    private static boolean viaProxy = false;

    private static int reportCode = -1;

    private static boolean firstRead = true;

    public static void setReportCode(int code) {

        reportCode = code;
    }

    public static int getReportCode() {

        return reportCode;
    }

    public static boolean isReportCodeUnset() {

        return reportCode == -1;
    }

    public static void saveViaProxy(boolean via) {

        // Updates the cached field as well as the stored entry, so once the first read has
        // happened, later isViaProxy calls return the new value without reading preferences.
        viaProxy = via;

        try {
            SharedPrefs.putString("last_proxy", CryptoUtil.encrypt(String.valueOf(via)));
        } catch (Exception e) {

        }
    }

    public static boolean isViaProxy() {
        Logger2.log("Mato.MatoConfig", "the firstTime is:" + firstRead);
        if (!firstRead) {

            return viaProxy;
        } else {

            // The flag is cleared before loading, so an unreadable entry leaves the default false
            // and is not read again in this process.
            firstRead = false;

            String encVal = SharedPrefs.getString("last_proxy", "");

            if (!TextUtils.isEmpty(encVal)) {

                try {
                    String value = CryptoUtil.decrypt(encVal);

                    viaProxy = Boolean.parseBoolean(value);
                    Logger2.log("Mato.MatoConfig", "the viaProxy is:" + viaProxy);
                } catch (Exception e) {

                }
            }

            return viaProxy;
        }
    }

    public static void saveLastReport(boolean succeed) {
        try {
            SharedPrefs.putString("last_report", CryptoUtil.encrypt(String.valueOf(succeed)));
        } catch (Exception e) {

        }
    }

    public static boolean isLastReportSucceed() {
        String encVal = SharedPrefs.getString("last_report", "");

        if (!TextUtils.isEmpty(encVal)) {

            try {
                String value = CryptoUtil.decrypt(encVal);

                boolean succeed = Boolean.parseBoolean(value);
                Logger2.log("Mato.MatoConfig", "lastReportSucceed=" + succeed);
                return succeed;
            } catch (Exception e) {

            }
        }

        // A missing or unreadable entry counts as a failed last report.
        return false;
    }
}
