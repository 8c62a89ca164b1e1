/*
 * Shared constants for the BI reporting code: HTTP method and charset names, report URLs, export
 * file names, keys for event properties, date patterns, network labels and unit sizes. Most are
 * final literals. The app and source ids, HOLDTIME, OS_NAME and the screen and location fields are
 * plain statics that other code may assign at runtime, so they act as process-wide shared state.
 */
package com.evtemex.bi.util;

import com.evtemex.tools.Constant;
import com.evtemex.tools.ExportPackageUtils;

public class Constants {
    public static final String GET = "GET";
    public static final String POST = "POST";
	public static final String APPNAME = "evtemex";
	public static final String GB2312 = "gb2312";
	public static final String GBK = "gbk";
        
	/**
	 * Read once when the class loads, from the platform's line.separator property.
	 */
	public static final String CRLF = System.getProperty("line.separator");

    public static final String BI_POST_URL = Constant.NETURL_BI;
    
	/**
	 * Chosen once at class load. With ExportPackageUtils.isDevMode set, a fixed literal URL is
	 * used; otherwise the crash path is appended to Constant.NETURL_BI. Changing the flag later
	 * has no effect on this value.
	 */
	public static final String BI_CRASH_LOG_POST_URL = ((ExportPackageUtils.isDevMode) ? "http://203.0.113.5:8088/csmcrash.doaa?": Constant.NETURL_BI+"/csmcrash.do?");
	public static final String PUBLIC_FILE = "publicfile";
	public static final String PUBLIC_STARTOREND = "public_startorend";
	public static final String PUBLIC_BI = "public_bi";
	public static final String PUBLIC_ALL = "public_all";
	
	public static final String BI_DB_EXPORT_FILE_NAME = "biDb.txt";
	public static final String CRASH_BI_DB_EXPORT_FILE_NAME = "CrashbiDb.txt";
	
	//各属性中的key标识
	public static final String DATE_TIME = "date_time";
	public static final String LOCAL_DATA = "local_data";
	public static final String COMMON_ID = "common_id";
	
	// app启动
	public static String APP_ID = "1";
	public static String APP_VERSION = "1";
	public static String SOURCE_ID = "1";
	public static String CUST_ID = "1";
	public static String USER_USERID = "userId";
	public static final String DELIVERY_TIME = "delivery_time";
	public static final String STAY_TIME = "stay_time";
	public static final String POSITION = "position";
	public static final String SCAN_RESULT = "scan_result";
	public static final String SORT_ID = "sort_id";
	public static final String SEARCH_KEYWORD = "search_keyword";
	public static final String PAY_METHOD = "pay_method";
	public static final String FAILURE_REASON = "failure_reason";
	public static final String OPERATE_RESULT = "operate_result";
	public static final String PROMOTION_TYPE = "promotion_type";
	public static final String PROMOTION_ID = "promotion_id";
	public static final String SHAKE_RESULT = "shake_result";
	public static final String PROPERTY = "property";
	public static final String OPERATE_COUNT = "operate_count";
	public static final String PRODUCT_NUMBER = "product_number";
	public static final String SECKILL_ID = "seckill_id";
	public static final String PRODUCT_ID = "product_id";
	public static final String PAGE = "page";
	public static final String PAGE_TYPE = "page_type";
	public static final String PAGE_LEVEL = "page_level";
	public static final String CURRENTPAGE = "CURRENTPAGE";
	public static final String PRODUCE_DISPLAY= "produce_display";
	public static final String PRODUCT_SORT = "product_sort";

	/**
	 * In milliseconds: 300000 / MS / SECOND gives 5 minutes.
	 */
	public static int HOLDTIME = 300000;//客户停留超过5分钟
	public static String OS_NAME ="android";
        
	/**
	 * Patterns in SimpleDateFormat syntax. MDHMS and YMDHMS2 produce digits only; YMDHMS2 gives 14
	 * digits.
	 */
	public static final String MDHM = "MM-dd HH:mm";
	public static final String MDHMS = "MMddHHmmss";
	public static final String YMD = "yyyy-MM-dd";
	public static final String HM = "HH:mm";
	public static final String YMDHMS = "yyyy-MM-dd HH:mm:ss";
	public static final String YMDHMS2 = "yyyyMMddHHmmss";
	
	public static final String WIFI = "wifi";
	public static final String ZGYD = "中国移动";
	public static final String ZGLT = "中国联通";
	public static final String ZGDX = "中国电信";
	public static final String GPRS = "3G/GPRS";
	
	public static final String UTF8 = "utf-8";
	
	/**
	 * Same string as PROMOTION_ID, so both name one property key.
	 */
	public static final String SALE_PROMOTION_ID="promotion_id";
	
    /**
     * Plain statics that stay 0 until something assigns them.
     */
    public static float density;
    public static int screenWidth;
    public static int screenHeight;
    public static double latitude;
    public static double longitude;
    public static final int SECOND = 60;
	public static final int MINUTE = 60;
	public static final int HOUR = 24;
	public static final int MB = 1024 * 1024;
	public static final int KB = 1024;
	public static final int MS = 1000;
	/**
	 * Equals HOUR * MINUTE * SECOND * MS = 24 * 60 * 60 * 1000.
	 */
	public static final int ONE_DAY_MS = 86400000;
}
