package android.taobao.windvane.jsbridge;

/**
 * Stand-in for the WindVane SDK's WVCallMethodContext (not served by any registry): one JS API
 * call, by plugin name, method name and JSON parameters.
 */
public class WVCallMethodContext {
    public String objectName;
    public String methodName;
    public String params;
}
