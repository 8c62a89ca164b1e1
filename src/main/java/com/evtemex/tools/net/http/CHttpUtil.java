/*
 * Logs a failed request's throwable at error level under the CHttp tag, ignoring null.
 */
package com.evtemex.tools.net.http;

import com.evtemex.tools.YTLog;

/**
 * 网络请求的辅助方法
 */
class CHttpUtil {

    private CHttpUtil() {
    }

    /**
     * 记录请求异常
     */
    static void saveErrorInfo(Throwable throwable) {
        if (throwable != null) {
            YTLog.e("CHttp", "request failed: " + throwable, throwable);
        }
    }
}
