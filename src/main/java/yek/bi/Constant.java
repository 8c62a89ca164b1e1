package yek.bi;

public class Constant {
	public static int SEND_EVENT_INTERVAL = 10000;
	public static String Time_CGI = "http://tracker.example/time";
	public static String Reg_CGI = "http://tracker.example/usersign";
	public static String Log_CGI = "http://tracker.example/big/log";
	
	public static String Exception_CGI = "http://tracker.example/android/exception";
	
	public static String Reg_CGI_TEST = "http://tracker.example/test/usersign";
	public static String Log_CGI_TEST = "http://tracker.example/test/big/log";	
	
	public static final int API_CONNECT_TIMEOUT = 30000;
	public static final int API_SOCKET_TIMEOUT = 30000;
	
	public static final int CHECK_STATE_DELAY = 300;
	
	public static final int IGNOE_PAGE_TIME = 30;
	
	
}
