package com.taobao.orange.aidl;

/**
 * Stand-in for the Orange remote-config SDK's update listener (not served by any registry).
 */
public interface ParcelableConfigListenerV1 {

    void onConfigUpdate(String namespace, boolean fromCache);
}
