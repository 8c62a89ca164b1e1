package com.taobao.weex.adapter;

import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;

/**
 * Stand-in for the Weex SDK's IWXHttpAdapter (not served by any registry): how the SDK downloads.
 */
public interface IWXHttpAdapter {
    void sendRequest(WXRequest request, OnHttpListener listener);

    /** Told when a download ends. */
    interface OnHttpListener {
        void onHttpFinish(WXResponse response);
    }
}
