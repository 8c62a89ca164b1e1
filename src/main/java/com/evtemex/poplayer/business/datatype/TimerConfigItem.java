/*
 * Holds one timer-trigger configuration: a page name and its spans, where each span pairs an
 * event, an optional parameter filter and start and end dates. PoplayerConfigsResult fills these
 * objects, and hasParam matches a parameter against a span.
 */
package com.evtemex.poplayer.business.datatype;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 事件触发项配置
 */
public final class TimerConfigItem {

    /**
     * 页面
     */
    public String page;
    public List<TimeSpan> timeSpans;

    public static final class TimeSpan {
        /**
         * 事件名
         */
        public String event;

        /**
         * 多个用逗号分隔，为空时匹配任意参数
         */
        public String param;

        public Date startTime;

        public Date endTime;

        /**
         * An empty or null param matches any target, even null. Otherwise target is compared
         * case-insensitively with each comma-separated entry, without trimming: param "home, cart"
         * matches "HOME" but not "cart". A null target with a non-empty param throws
         * NullPointerException.
         */
        public boolean hasParam(String target) {
            boolean bRet = false;
            if (!TextUtils.isEmpty(param)) {
                String[] params = param.split(",");
                List<String> paramList = Arrays.asList(params);
                for (String item : paramList) {
                    if (target.equalsIgnoreCase(item)) {
                        bRet = true;
                        break;
                    }
                }
            } else {
                bRet = true;
            }
            return bRet;
        }

        @Override
        public String toString() {
            return "{event:" + event + ",param=" + param + "," + startTime + "~" + endTime + "}";
        }
    }
}
