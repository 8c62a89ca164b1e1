package com.alipay.mobile.h5container.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the Alipay H5 container's SecurityUtil (not served by any registry): digests.
 */
public final class SecurityUtil {
    private SecurityUtil() {
    }

    /** The SHA-1 of the UTF-8 text as lower-case hex, or null for null. */
    public static String getSHA1(String text) {
        return text == null ? null : hex("SHA-1", text.getBytes(Charset.forName("UTF-8")));
    }

    static String hex(String algorithm, byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(data);
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
