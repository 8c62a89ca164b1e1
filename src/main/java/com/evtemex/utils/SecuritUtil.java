package com.evtemex.utils;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.staticdataencrypt.IStaticDataEncryptComponent;
import com.evtemex.application.CommonApplication;

/**
 * Encrypts values through the SecurityGuard component: "static" for values kept in preferences,
 * "dynamic" for values handed to H5 pages. Both use the app's key, algorithm 16.
 */
public class SecuritUtil {

    private static final int ALGORITHM = 16;
    private static final String KEY = "EXTERNAL_QR_CODE";

    public static String staticEncrypt(String data) {
        return encrypt(CommonApplication.application, data);
    }

    /**
     * The plain value, or "" when data is empty or cannot be decrypted.
     */
    public static String staticDecrypt(String data) {
        String plain = decrypt(CommonApplication.application, data);
        return plain == null ? "" : plain;
    }

    public static String dynamicEncrypt(Context context, String data) {
        return encrypt(context, data);
    }

    /**
     * The plain value, or null when data cannot be decrypted.
     */
    public static String dynamicDecrypt(Context context, String data) {
        return decrypt(context, data);
    }

    private static IStaticDataEncryptComponent component(Context context) {
        SecurityGuardManager manager = SecurityGuardManager.getInstance(context);
        return manager == null ? null : manager.getStaticDataEncryptComp();
    }

    private static String encrypt(Context context, String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        try {
            IStaticDataEncryptComponent comp = component(context);
            String encrypted = comp == null ? null : comp.staticSafeEncrypt(ALGORITHM, KEY, data);
            return encrypted == null ? "" : encrypted;
        } catch (Exception e) {
            LogUtil.logError("SecuritUtil", "encrypt failed: " + e);
            return "";
        }
    }

    private static String decrypt(Context context, String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            IStaticDataEncryptComponent comp = component(context);
            return comp == null ? null : comp.staticSafeDecrypt(ALGORITHM, KEY, data);
        } catch (Exception e) {
            LogUtil.logError("SecuritUtil", "decrypt failed: " + e);
            return null;
        }
    }
}
