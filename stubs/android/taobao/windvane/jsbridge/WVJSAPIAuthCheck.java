package android.taobao.windvane.jsbridge;

/**
 * Stand-in for the WindVane SDK's WVJSAPIAuthCheck (not served by any registry): decides whether
 * the page at url may call a JS API.
 */
public interface WVJSAPIAuthCheck {
    boolean apiAuthCheck(String url, String objectName, String methodName, String params);
}
