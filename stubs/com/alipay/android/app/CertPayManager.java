package com.alipay.android.app;

/**
 * Stand-in for the old Alipay SDK's CertPayManager (not served by any registry): holds nothing to
 * release here.
 */
public final class CertPayManager {
    private CertPayManager() {
    }

    public static void dispose() {
    }
}
