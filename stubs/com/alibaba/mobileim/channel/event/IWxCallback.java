package com.alibaba.mobileim.channel.event;

/**
 * Stand-in for the OpenIM SDK's asynchronous result callback (not served by any registry).
 */
public interface IWxCallback {

    void onSuccess(Object... result);

    void onError(int code, String info);

    void onProgress(int progress);
}
