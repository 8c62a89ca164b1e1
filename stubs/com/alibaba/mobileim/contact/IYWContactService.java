package com.alibaba.mobileim.contact;

import com.alibaba.mobileim.channel.event.IWxCallback;

/**
 * Stand-in for the OpenIM SDK's contact service (not served by any registry): profiles and the
 * block list.
 */
public interface IYWContactService {

    IYWContact getContactProfileInfo(String userId, String appKey);

    boolean isBlackContact(String userId, String appKey);

    void addBlackContact(String userId, String appKey, IWxCallback callback);

    void removeBlackContact(String userId, String appKey, IWxCallback callback);
}
