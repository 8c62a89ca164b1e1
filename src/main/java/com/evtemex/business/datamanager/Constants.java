/*
 * Holds shared status strings and the HTTP 200 code, both as text and as an int.
 */
package com.evtemex.business.datamanager;

public class Constants {
	public static final String SUCCESS_TEXT = "SUCCESS";
	public static final String FAIL_TEXT = "FAIL";
	public static final String CODE_OK_TEXT = "200";
    public static final int HTTP_OK = 200;			
}
