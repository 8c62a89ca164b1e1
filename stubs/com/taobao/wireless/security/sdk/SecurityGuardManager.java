package com.taobao.wireless.security.sdk;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Base64;

import com.taobao.wireless.security.sdk.staticdataencrypt.IStaticDataEncryptComponent;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for SecurityGuard (not served by any registry). The SDK keeps its keys in a protected
 * image; here a key is derived from its name: the SHA-256 of the name gives the AES-128 key (first
 * half) and the CBC IV (second half). Mode 16 is AES; other modes are not supported and answer
 * null. The same mode and name always give the same cipher text, so texts made on one side
 * decrypt on the other.
 */
public class SecurityGuardManager {
    /** The AES algorithm of the static data encryption component. */
    public static final int ALGORITHM_AES = 16;

    private static SecurityGuardManager instance;

    private final IStaticDataEncryptComponent staticDataEncryptComp = new IStaticDataEncryptComponent() {
        @Override
        public String staticSafeEncrypt(int mode, String keyName, String data) {
            byte[] result = crypt(Cipher.ENCRYPT_MODE, mode, keyName,
                    data == null ? null : data.getBytes(StandardCharsets.UTF_8));
            return result == null ? null : Base64.encodeToString(result, Base64.NO_WRAP);
        }

        @Override
        public String staticSafeDecrypt(int mode, String keyName, String data) {
            if (data == null) {
                return null;
            }
            byte[] input;
            try {
                input = Base64.decode(data, Base64.DEFAULT);
            } catch (IllegalArgumentException e) {
                return null;
            }
            byte[] result = crypt(Cipher.DECRYPT_MODE, mode, keyName, input);
            return result == null ? null : new String(result, StandardCharsets.UTF_8);
        }
    };

    public static synchronized SecurityGuardManager getInstance(Context context) {
        if (instance == null) {
            instance = new SecurityGuardManager();
        }
        return instance;
    }

    public static Initializer getInitializer() {
        return new Initializer();
    }

    public IStaticDataEncryptComponent getStaticDataEncryptComp() {
        return staticDataEncryptComp;
    }

    private static byte[] crypt(int cipherMode, int mode, String keyName, byte[] input) {
        if (mode != ALGORITHM_AES || keyName == null || input == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(keyName.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(cipherMode, new SecretKeySpec(Arrays.copyOfRange(digest, 0, 16), "AES"),
                    new IvParameterSpec(Arrays.copyOfRange(digest, 16, 32)));
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    /**
     * Prepares the SDK for a context. The derived keys need no preparation, so it only makes the
     * shared manager.
     */
    public static class Initializer {

        public void initialize(ContextWrapper contextWrapper) {
            getInstance(contextWrapper);
        }
    }
}
