/*
 * Encrypts a string with AES in ECB mode with PKCS5 padding under one fixed key and returns the
 * result as Base64. decrypt runs the same steps backwards, so it only accepts strings that encrypt
 * produced.
 */
package com.albetor.sdk.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the values that the SDK keeps in its preferences.
 */
public final class CryptoUtil {

	private static final byte[] KEY = "mato.sdk.config!".getBytes();

	public static String encrypt(String plain) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
		return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
	}

	public static String decrypt(String encrypted) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
		// Decoding needs the same NO_WRAP flag as encrypt. Text is read as UTF-8, and a wrong
		// input fails with an exception rather than returning garbage.
		return new String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), "UTF-8");
	}
}
