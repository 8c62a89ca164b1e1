package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo SDK's IWeiboHandler (not served by any registry).
 */
public interface IWeiboHandler {
    /** Told the answer to a share request. */
    interface Response {
        void onResponse(BaseResponse response);
    }
}
