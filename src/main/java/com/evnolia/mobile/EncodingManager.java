/*
 * URL-encodes and decodes strings as UTF-8, returning the caller's fallback string instead of
 * failing.
 */
package com.evnolia.mobile;

import java.net.URLDecoder;
import java.net.URLEncoder;

class EncodingManager {	
	static String ENCODING = "UTF-8";
	
	public static String encodeString(String inputString, String returnString) {
		String encodedInputString = returnString;
		
		if(inputString != null) {
			try {
				encodedInputString = URLEncoder.encode(inputString, ENCODING);
			} catch (Throwable e) {
				VizLog.e(e.toString());
			}
		}
		return encodedInputString;
	}
	
	/**
	 * Any throwable during decoding, such as one from malformed percent escapes, yields
	 * returnString.
	 */
	public static String decodeString(String inputString, String returnString) {
		String encodedInputString = returnString;
		
		try {
			encodedInputString = URLDecoder.decode(inputString, ENCODING);
		} catch (Throwable e) {
		}
		return encodedInputString;
	}
}
