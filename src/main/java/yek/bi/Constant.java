/*
 * Holds the tracker's endpoint URLs, each built by appending a path to a server base read from a
 * system property, plus the millisecond timings Tracker uses for batch sends, HTTP connects and
 * background checks.
 */
package yek.bi;

public class Constant {
	/**
	 * Tracker server: system property yek.bi.server (for example http://127.0.0.1:8080), else the
	 * placeholder host.
	 */
	public static final String SERVER = System.getProperty("yek.bi.server", "http://tracker.example");
	/**
	 * Milliseconds between batch uploads; Tracker schedules its Send_Event messages with this
	 * delay.
	 */
	public static int SEND_EVENT_INTERVAL = 10000;
	public static String Time_CGI = SERVER + "/time";
	public static String Reg_CGI = SERVER + "/usersign";
	public static String Log_CGI = SERVER + "/big/log";
	
	public static String Exception_CGI = SERVER + "/android/exception";
	
	public static String Reg_CGI_TEST = SERVER + "/test/usersign";
	public static String Log_CGI_TEST = SERVER + "/test/big/log";	
	
	public static final int API_CONNECT_TIMEOUT = 30000;
	public static final int API_SOCKET_TIMEOUT = 30000;
	
	public static final int CHECK_STATE_DELAY = 300;
	
	public static final int IGNOE_PAGE_TIME = 30;
	
	
}
