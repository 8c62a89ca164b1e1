package android.taobao.windvane.jsbridge;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the WindVane SDK's WVJsbridgeService (not served by any registry): keeps the
 * checks every JS API call must pass.
 */
public final class WVJsbridgeService {
    private static final List<WVJSAPIAuthCheck> CHECKS = new CopyOnWriteArrayList<WVJSAPIAuthCheck>();

    private WVJsbridgeService() {
    }

    public static void registerJsbridgePreprocessor(WVJSAPIAuthCheck check) {
        CHECKS.add(check);
    }

    /** Whether every registered check lets the call through. */
    public static boolean isAllowed(String url, String objectName, String methodName, String params) {
        for (WVJSAPIAuthCheck check : CHECKS) {
            if (!check.apiAuthCheck(url, objectName, methodName, params)) {
                return false;
            }
        }
        return true;
    }
}
