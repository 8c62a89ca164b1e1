/*
 * Static helpers for the locating code: null-tolerant length checks, byte copies, reading
 * length-prefixed or fixed-width strings from a ByteBuffer, and pass-through request encoders.
 */
package com.autonavi.indoor.locating.utils;

import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.Map;

/**
 * 定位SDK通用工具：判空、长度、字节数组拷贝、缓冲区字符串读取、请求编码
 */
public class MapUtils {

	/**
	 * 字符串、集合、Map与数组的长度，null为0
	 */
	public static int length(Object obj) {
		if (obj == null) {
			return 0;
		} else if (obj instanceof CharSequence) {
			return ((CharSequence) obj).length();
		} else if (obj instanceof Collection) {
			return ((Collection<?>) obj).size();
		} else if (obj instanceof Map) {
			return ((Map<?, ?>) obj).size();
		} else if (obj.getClass().isArray()) {
			return Array.getLength(obj);
		}
		// Any other type, such as a number, has length 0, so isEmpty reports it as empty.
		return 0;
	}

	public static boolean isEmpty(Object obj) {
		return length(obj) == 0;
	}

	/**
	 * 读取一个字节的长度，再读取该长度的字节作为字符串
	 */
	public static String getString(ByteBuffer buf) {
		// The mask reads the length as unsigned, so the byte 0xC8 means 200, not -56.
		int len = buf.get() & 0xff;
		return getString(buf, len);
	}

	/**
	 * 读取定长字节作为字符串，去掉末尾补齐的0
	 */
	public static String getString(ByteBuffer buf, int len) {
		byte[] bytes = new byte[len];
		buf.get(bytes);
		int end = len;
		// Only trailing zeros are cut: A B 0 0 becomes AB, while a zero inside the field stays.
		// Decoding uses the platform default charset.
		while (end > 0 && bytes[end - 1] == 0) {
			end--;
		}
		return new String(bytes, 0, end);
	}

	public static byte[] copyOf(byte[] src, int length) {
		return copyOf(src, 0, length);
	}

	public static byte[] copyOf(byte[] src, int from, int to) {
		// to minus from must be non-negative and within src, or the array creation or the copy
		// throws.
		byte[] ret = new byte[to - from];
		System.arraycopy(src, from, ret, 0, to - from);
		return ret;
	}

	/**
	 * 请求地址编码。服务端加密密钥不在本工程中，地址按原样发送。
	 */
	public static String amapEncodeUrl(String url) {
		return url;
	}

	/**
	 * 请求体编码。服务端加密密钥不在本工程中，请求体按原样发送。
	 */
	public static byte[] amapEncodeBody(byte[] body) {
		// Returns the same array rather than a copy; null becomes an empty array.
		return body == null ? new byte[0] : body;
	}
}
