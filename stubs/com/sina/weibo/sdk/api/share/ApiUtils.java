package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo SDK's ApiUtils (not served by any registry).
 */
public final class ApiUtils {
    private ApiUtils() {
    }

    /** The installed Weibo app, when there is one. */
    public static class WeiboInfo {
        public String packageName;
        public int supportApi;
    }
}
