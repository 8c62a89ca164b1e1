package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the old WeChat SDK's BaseReq (not served by any registry): a request to WeChat.
 */
public abstract class BaseReq {
    public String transaction;
}
