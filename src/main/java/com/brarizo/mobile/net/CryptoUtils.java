package com.brarizo.mobile.net;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 加解密工具类
 * 
 */
public final class CryptoUtils
{
	public static int seedInt = 99;

	public static short seedShort = (short) 99;

	public static int rounds = 3;
	public static char[] charTable = {};

	public static int keyOffset = 86;

	public static int blockSize = 22;

	public static int padLength = 3;

	public static int saltLength = 22;

	public static int iterations = 38;

	public static String cipherTransformation = "";

	/**
	 * 生成 HEX 字符串
	 *
	 * @param data data
	 * @return String
	 */
	private static String toHexString(final byte[] data) {
		if (data != null)
		{
			final StringBuilder result = new StringBuilder();
			for (final byte aData : data) {
				result.append(Integer.toHexString((aData & 0xFF) + 0x100).substring(1));
			}
			return result.toString();
		}
		else
			return "";
	}

	public static byte[] passThrough(final byte[] data)
	{
		return data;
	}

	public static String hashThreeParts(final byte[] part1, final byte[] part2, byte[] part3)
			throws NoSuchAlgorithmException
	{
		final MessageDigest digest = MessageDigest.getInstance("");
		digest.update(part1);
		digest.update(part2);
		digest.update(part3);
		return toHexString(digest.digest());
	}


	public static byte[] encryptDes(final byte[] source, final String key) {

		byte[] result = null;
		try
		{
			final DESKeySpec dks = new DESKeySpec(key.getBytes());
			final SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			final SecretKey securekey = keyFactory.generateSecret(dks);
			final Cipher cipher = Cipher.getInstance(cipherTransformation);
			cipher.init(Cipher.ENCRYPT_MODE, securekey);
			result = cipher.doFinal(source);
		}
		catch (final Throwable e)
		{
			e.printStackTrace();
		}
		return result;
	}

	public static byte[] decryptDes(final byte[] data, final String key) {
		byte[] result = null;
		try
		{
			final DESKeySpec dks = new DESKeySpec(key.getBytes());
			final SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			final SecretKey securekey = keyFactory.generateSecret(dks);
			final Cipher cipher = Cipher.getInstance(cipherTransformation);
			cipher.init(Cipher.DECRYPT_MODE, securekey);
			result = cipher.doFinal(data);
		}
		catch (final Throwable e)
		{
			e.printStackTrace();
		}
		return result;
	}

	public static byte[] base64Encode(final byte[] value)
	{
		return Base64.encode(value, Base64.NO_WRAP);
	}

	public static String swapNibbles(final String value)
	{
		final char[] Chars = value.toCharArray();
		final int len = value.length();
		for (int i = 0; i < len; i++) {
			Chars[i] = (char) (((Chars[i] & 0x0F) << 4 & 0xF0) | ((Chars[i] & 0xF0) >> 4 & 0x0F));
		}
		return new String(Chars);
	}

	public static String digestHex(final String value) throws NoSuchAlgorithmException {
		final byte[] data = value.getBytes();
		final MessageDigest digest = MessageDigest.getInstance("");
		digest.update(data);
		return toHexString(digest.digest());
	}

}
