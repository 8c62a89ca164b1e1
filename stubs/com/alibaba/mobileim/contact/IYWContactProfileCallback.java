package com.alibaba.mobileim.contact;

/**
 * Stand-in for the OpenIM SDK's app-supplied profile source (not served by any registry).
 */
public interface IYWContactProfileCallback {

    IYWContact onFetchContactInfo(String userId);
}
