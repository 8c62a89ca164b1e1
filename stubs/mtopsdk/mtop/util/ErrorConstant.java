package mtopsdk.mtop.util;

/**
 * Stand-in for the MTOP SDK's ret codes (not served by any registry).
 */
public class ErrorConstant {
    public static final String ERRCODE_SUCCESS = "SUCCESS";
    public static final String FAIL_SYS_PREFIX = "FAIL_SYS_";
    public static final String ANDROID_SYS_PREFIX = "ANDROID_SYS_";

    public static final String ERRCODE_NETWORK_ERROR = "ANDROID_SYS_NETWORK_ERROR";
    public static final String ERRMSG_NETWORK_ERROR = "网络错误";
    public static final String ERRCODE_JSONDATA_PARSE_ERROR = "ANDROID_SYS_JSONDATA_PARSE_ERROR";
    public static final String ERRMSG_JSONDATA_PARSE_ERROR = "answer is no MTOP JSON";

    public static final String ERRCODE_SESSION_EXPIRED = "FAIL_SYS_SESSION_EXPIRED";
    public static final String ERRCODE_REQUEST_EXPIRED = "FAIL_SYS_REQUEST_EXPIRED";
    public static final String ERRCODE_USER_VALIDATE = "FAIL_SYS_USER_VALIDATE";
    public static final String ERRCODE_API_LOCKED = "FAIL_SYS_API_LOCKED";

    public static boolean isNetworkError(String retCode) {
        return ERRCODE_NETWORK_ERROR.equals(retCode);
    }
}
