package com.taobao.orange;

/**
 * Stand-in for the Orange remote-config SDK's update listener (not served by any registry):
 * told when a namespace's config was loaded, from the local cache or from the server.
 */
public interface OrangeConfigListenerV1 {

    void onConfigUpdate(String namespace, boolean fromCache);
}
