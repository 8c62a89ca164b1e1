package com.taobao.wireless.security.sdk.staticdataencrypt;

/**
 * Stand-in for SecurityGuard's static data encryption component (not served by any registry).
 * Both methods take a mode, the name of a key and the data; they answer null on failure.
 */
public interface IStaticDataEncryptComponent {

    /**
     * Encrypts plain text and answers it Base64-encoded.
     */
    String staticSafeEncrypt(int mode, String keyName, String data);

    /**
     * Decrypts Base64 text made by staticSafeEncrypt with the same mode and key name.
     */
    String staticSafeDecrypt(int mode, String keyName, String data);
}
