package com.taobao.orange.aidl;

/**
 * Stand-in for the Orange remote-config SDK's old update listener (not served by any registry).
 */
public interface ParcelableConfigListener {

    void onConfigUpdate(String namespace);
}
