package com.sina.weibo.sdk.api.share;

/**
 * Stand-in for the Weibo SDK's BaseResponse (not served by any registry): the answer to a share
 * request (errCode 0 success, 1 cancel, 2 failure).
 */
public class BaseResponse {
    public int errCode;
    public String errMsg;
}
