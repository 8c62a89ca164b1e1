/*
 * Lenient conversions that return a default or fallback instead of throwing on bad input.
 */
package com.evtemex.business.datamanager.remoteobject.util;

public class ConvertUtil {

	public static int parseIntOrDefault(String text, int ifError) {
		int value = ifError;
		try {
			// Null, empty, non-numeric or out-of-range text such as "3000000000" throws
			// NumberFormatException and leaves ifError in place.
			value = Integer.valueOf(text);
		} catch (NumberFormatException e) {
		}
		return value;
	}

	public static long parseLongOrDefault(String text, long ifError) {
		long value = ifError;
		try {
			value = Long.valueOf(text);
		} catch (NumberFormatException e) {
		}
		return value;
	}


		/**
		 * Only the first character of a string counts: "No", "false" and "0" give false, while
		 * "yes" and "1" give true. null gives false, and any other non-Boolean object, even
		 * Integer 0, gives true.
		 */
		public static boolean toBoolean(Object value) {
		boolean boolValue = false;
		if (value != null) {
			if (value instanceof Boolean) {
				boolValue = (Boolean) value;
			} else if (value instanceof String) {
				String str = (String) value;
				if (StringUtil.isEmpty(str)) {
					boolValue = false;
				} else {
					char c = Character.toLowerCase(str.charAt(0));
					if (c == 'f' || c == 'n' || c == '0') {
						boolValue = false;
					} else {
						boolValue = true;
					}
				}
			} else {
				boolValue = true;
			}
		}

		return boolValue;
	}

	public static String nullToEmpty(String src) {
		String dst = src;
		if (src == null) {
			dst = "";
		}
		return dst;
	}
}
