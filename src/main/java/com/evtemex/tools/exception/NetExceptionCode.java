/*
 * Network-specific error codes in the 100000x range, added to the inherited system codes.
 */
package com.evtemex.tools.exception;

public class NetExceptionCode extends ExceptionCode{
	
	public static final int ROOTURL_NOTAVILUDE = 1000001;
	public static final int NOT_NET = 1000002;
	public static final int CLIENT_PROTOCOL = 1000003;
	/**
	 * Hides the inherited field: NetExceptionCode.CONNECTION_ERROR is 1000004, while
	 * ExceptionCode.CONNECTION_ERROR stays 100000.
	 */
	public static final int CONNECTION_ERROR = 1000004;
	public static final int STATUS_CODE_ERROR=1000005;
	/**
	 * 解析错误
	 */
	public static final int PARSE_JSON_ERROR=1000006;
	

}
