package com.alibaba.mobileim.contact;

/**
 * Stand-in for the OpenIM SDK's app-supplied cross-app profile source (not served by any
 * registry).
 */
public interface IYWCrossContactProfileCallback {

    IYWContact onFetchContactInfo(String userId, String appKey);
}
