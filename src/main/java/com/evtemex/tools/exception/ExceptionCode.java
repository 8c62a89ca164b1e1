/*
 * Integer error codes. The 1000x values are system-level, and CONNECTION_ERROR uses a separate
 * 100000 value.
 */
package com.evtemex.tools.exception;

public class ExceptionCode {
	
	/**系统级错误如：服务器扛不住了*/
	public static final int SYSE_SERVER_DOWN = 10001;
	/**系统级错误如：服务器返回的数据结构异常*/
	public static final int SYSE_SERVER_DATA_INVALIDE = 10002;
	/**系统级错误如：ClientId过期可能性*/
	public static final int SYSE_CLIENT_ID_INVALIDE = 10003;
	/**系统级错误如：Token过期可能性*/
	public static final int SYSE_TOKEN_INVALIDE = 10004;
	/**系统级本地异常*/
	public static final int SYSE_NULL_EXCEPTIOn = 10005;
	
	public static final int CONNECTION_ERROR=100000;

}
